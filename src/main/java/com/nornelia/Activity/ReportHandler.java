/*
 * Turns the report outcome on reportHandler into a dialog. Code 0 shows success and finishes the
 * activity on OK. Code 2 shows nothing. Any other code shows failure and stops location on OK.
 */
package com.nornelia.Activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReportHandler extends Handler {
	final RenWusbActivity activity;

	public ReportHandler(RenWusbActivity activity,Looper mainLooper) {
		super(mainLooper);
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		switch (msg.what) {
		case 0:
			builder.setTitle("温馨提示");

			builder.setMessage("\t\t\t\t\t任务上报成功!");
			builder.setPositiveButton("确定",
					new FinishOnOkListener(this))
			.create().show();
			break;
		case 2:
			break;
		default:
			builder.setTitle("温馨提示");

			builder.setMessage("\t\t\t\t\t任务上报失败,请重试!");
			builder.setPositiveButton("确定",
					new ResetServerOkListener(this))
			.create().show();
			break;
		}
		// Runs for every code, including 2, so activity.dialog must already have been set by
		// ReportClickListener.
		activity.dialog.dismiss();
		super.handleMessage(msg);
	}
}
