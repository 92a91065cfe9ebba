/*
 * Receives leave-list results for WdjtActivity: what 1 passes the text to showList and closes
 * loadingDialog, 2 and 3 do nothing, and other codes only show a retry toast.
 */
package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class WdjtHandler extends Handler {
	final WdjtActivity activity;
	WdjtHandler(WdjtActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String result = (String) msg.obj;
			activity.showList(result);
			activity.loadingDialog.dismiss();
			break;

		case 2:
			break;
		case 3:
			break;
		default:
				Toast.makeText(activity, "网络无数据，请重试!", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
