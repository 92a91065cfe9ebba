package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Fills the expense list from a loaded result, or reports a network failure.
 */
class FysbglHandler extends Handler {
	final Fysbgl activity;

	FysbglHandler(Fysbgl fysbgl) {
		activity = fysbgl;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Code 1 must carry the response text in msg.obj as a String.
			activity.populateExpenses((String) msg.obj);
			activity.loadingDialog.dismiss();
			break;
		default:
			Toast.makeText(activity, "网络不稳定，请重试!",
					Toast.LENGTH_SHORT).show();
			// The dialog is closed in both branches, so a failure still unblocks the screen.
			activity.loadingDialog.dismiss();
			break;
		}
	}
}
