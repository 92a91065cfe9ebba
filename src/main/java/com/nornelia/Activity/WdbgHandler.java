/*
 * Applies attendance results on WdbgActivity: what 1 passes the text to showReports, 2 and 3 do
 * nothing and leave the dialog open, and any other code shows a toast. Both 1 and the default
 * close loadDialog.
 */
package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class WdbgHandler extends Handler {
	final WdbgActivity activity;
	WdbgHandler(WdbgActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String result = (String) msg.obj;
			activity.showReports(result);
			activity.loadDialog.dismiss();
			break;

		case 2:
			break;
		case 3:
			break;
		default:
			Toast.makeText(activity, "网络无数据，请重试!", Toast.LENGTH_SHORT)
					.show();
			activity.loadDialog.dismiss();
			break;
		}
	}
}
