/*
 * Dialog button handler that only shows a short "已取消!" toast on the leave screen; it changes no
 * state and sends nothing.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;
import android.widget.Toast;

class LeaveCancelToastListener implements android.content.DialogInterface.OnClickListener {
	final QingjiaActivity activity;

	LeaveCancelToastListener(QingjiaActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//取消则提示信息
		Toast.makeText(activity, "已取消!", Toast.LENGTH_SHORT).show();
	}
}
