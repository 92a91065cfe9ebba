package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ApplactionBaseHandler extends Handler {
	final ApplactionBase owner;

	ApplactionBaseHandler(ApplactionBase app) {
		owner = app;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes 0 and 1 explain why exit is refused, and codes 2 and 3 both call sendExitBroadcast.
		// Other codes are ignored.
		switch (msg.what) {
		case 0:
			Toast.makeText(owner, "全天考勤模式，不允许退出", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(owner, "工作模式中，不允许退出!", Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:
			owner.sendExitBroadcast();
			break;
		case 3:
			owner.sendExitBroadcast();
			break;
		}
	}
}
