package com.nornelia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.nornelia.R;

/**
 * Posts the location request to reportHandler with a 1000 ms delay and shows a cancellable progress
 * dialog.
 */
class ReportClickListener implements DialogInterface.OnClickListener {

	final RenWusbActivity activity;
	private final ReportLocationRequestTask request;

	ReportClickListener(RenWusbActivity activity,ReportLocationRequestTask request) {
		this.activity=activity;
		this.request = request;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ReportSubmitThread(this,request).start();

		// 填充dialog布局
		View view = activity.getLayoutInflater().inflate(
				R.layout.progressbar, null);
		// new一个builder
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// 设置标题
		builder.setTitle("上报中,请稍等....");
		// 设置提交和取消按钮,同时做出相应的处理
		AlertDialog dialog2 = builder
				.setView(view)
				.setPositiveButton("取消",
						new ReportCancelListener(this,request)).create();
		// ReportHandler dismisses activity.dialog, so it must be set before any message reaches
		// it.
		activity.dialog = dialog2;
		// 显示 dialog
		activity.dialog.show();
	}
}
