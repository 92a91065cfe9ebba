package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the outcome of CostReportSubmitTask and closes its progress dialog.
 */
class FeiYongHandler extends Handler {
	final FeiYongActivity activity;

	FeiYongHandler(FeiYongActivity feiyong) {
		activity = feiyong;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "申请成功!",
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity, "申请失败，请重试!",
					Toast.LENGTH_SHORT).show();
			break;
		// Code 3 (non-200 reply or an exception) and any other unknown code show the network
		// toast.
		default:
			Toast.makeText(activity, "网络不稳定，请重试!",
					Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs for every code, so the progress dialog always closes once a result arrives.
		activity.confirmDialog.dismiss();
		super.handleMessage(msg);
	}
}
