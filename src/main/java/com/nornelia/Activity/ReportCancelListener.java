/*
 * Cancel button of the report progress dialog: removes the pending ReportLocationRequestTask from
 * reportHandler, so a location request still inside its 1000 ms delay never starts.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class ReportCancelListener implements DialogInterface.OnClickListener {

	final ReportClickListener listener;
	private final ReportLocationRequestTask request;

	ReportCancelListener(ReportClickListener listener,ReportLocationRequestTask request) {
		this.listener=listener;
		this.request = request;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 对等待提交的消息要移除掉,不然在对话框消失后还会弹出toast
		listener.activity.reportHandler.removeCallbacks(request);
	}

}
