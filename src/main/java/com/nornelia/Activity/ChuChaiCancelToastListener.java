/*
 * Dialog button listener that only shows a short cancelled toast on ChuChaiActivity; it closes and
 * undoes nothing else.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;
import android.widget.Toast;

class ChuChaiCancelToastListener implements DialogInterface.OnClickListener {
	final ChuChaiActivity activity;

	ChuChaiCancelToastListener(ChuChaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Toast.makeText(activity, "已取消!", Toast.LENGTH_SHORT).show();
	}

}
