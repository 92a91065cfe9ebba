/*
 * Main-thread handler for MessageActivity. Code 1 passes the String in msg.obj to
 * populateMessages; any other code shows a retry toast. Both paths dismiss loadingDialog.
 */
package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler extends Handler {
	final MessageActivity activity;

	MessageHandler(MessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.populateMessages((String) msg.obj);
			activity.loadingDialog.dismiss();
			break;
		default:
			Toast.makeText(activity, "网络不稳定，请重试!", Toast.LENGTH_SHORT).show();
			activity.loadingDialog.dismiss();
			break;
		}
	}
}
