/*
 * Shows a success, failure or unstable-network toast for result code 1, 2 or any other value, and
 * then dismisses the activity's confirmDialog.
 */
package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChuChaiResultHandler extends Handler {
	final ChuChaiActivity activity;

	ChuChaiResultHandler(ChuChaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "申请成功!", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity, "申请失败，请重试!", Toast.LENGTH_SHORT).show();
			break;
		// Covers code 3, which TravelInsertRunnable sends for a non-200 status or a failed post.
		default:
			Toast.makeText(activity, "网络不稳定，请重试!", Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs for every code, so the progress dialog closes whatever the outcome.
		activity.confirmDialog.dismiss();
		super.handleMessage(msg);

	}

}
