/*
 * Cancel button of the leave progress dialog: removes the pending LeaveRequestTask from the
 * activity's handler, so a request still inside its 1000 ms delay is never sent.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class LeaveCancelListener implements android.content.DialogInterface.OnClickListener {
	final LeaveSubmitListener listener;
	private final LeaveRequestTask request;
	
	LeaveCancelListener(LeaveSubmitListener listener,LeaveRequestTask request) {
		this.listener=listener;
		this.request=request;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//对等待提交的消息要移除掉,不然在对话框消失后还会弹出toast
		listener.activity.handler.removeCallbacks(request);
	}
}
