/*
 * Main-thread handler for MessageitActivity. Code 1 passes msg.obj, as a String, to showMessage;
 * any other code shows a retry toast. Both paths dismiss loadingDialog.
 */
package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageDetailHandler extends Handler {
	final MessageitActivity activity;

	MessageDetailHandler(MessageitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showMessage((String) msg.obj);
			activity.loadingDialog.dismiss();
			break;

		default:
			Toast.makeText(activity, "网络无数据，请重试!", Toast.LENGTH_SHORT).show();
			activity.loadingDialog.dismiss();
			break;
		}
	}
}
