/*
 * Cancel listener for KaoQinHandler's late-arrival dialog (case 4); it shows only a short toast
 * and submits no attendance.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;
import android.widget.Toast;

class LateCancelClickListener implements DialogInterface.OnClickListener{
	final KaoQinHandler handler;
	LateCancelClickListener(KaoQinHandler handler){
		this.handler = handler;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		Toast.makeText(handler.activity, "已取消!", Toast.LENGTH_SHORT).show();
	}
}
