/*
 * Turns LeaveRequestTask's result codes into toasts: 1 means the server body was "1", 2 means any
 * other body, and anything else (3) means a non-200 status or an exception.
 */
package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LeaveHandler extends Handler {
	final QingjiaActivity activity;

	LeaveHandler(QingjiaActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 请假成功
			Toast.makeText(activity, "请假成功!", Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:
			Toast.makeText(activity, "请假失败，请重试!",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(activity, "网络无数据，请重试!", Toast.LENGTH_SHORT)
					.show();
		}
		// Runs for every code, so activity.dialog must already have been set by
		// LeaveSubmitListener before any message arrives.
		activity.dialog.dismiss();
		super.handleMessage(msg);
	}
}
