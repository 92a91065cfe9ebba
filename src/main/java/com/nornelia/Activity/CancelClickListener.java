/*
 * Cancel listener for KaoQinHandler's case 1 reason dialog; it shows a short toast on the
 * handler's activity and submits nothing.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;
import android.widget.Toast;

class CancelClickListener implements DialogInterface.OnClickListener{
	final KaoQinHandler handler;
	CancelClickListener(KaoQinHandler handler){
		this.handler = handler;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		Toast.makeText(handler.activity, "已取消!", Toast.LENGTH_SHORT).show();
	}
}
