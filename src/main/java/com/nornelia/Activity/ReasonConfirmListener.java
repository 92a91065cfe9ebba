/*
 * Confirm listener for the out-of-hours dialog (case 1). It reads the reason box text without
 * trimming and starts an AttendanceSubmitTask with it on a new thread.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;
import android.widget.EditText;

class ReasonConfirmListener implements DialogInterface.OnClickListener {
	final KaoQinHandler handler;
	private final EditText input;

	ReasonConfirmListener(KaoQinHandler handler, EditText input) {
		this.handler = handler;
		this.input = input;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		String remak = input.getText().toString();
		AttendanceSubmitTask rt = new AttendanceSubmitTask(handler.activity, remak);
		(new Thread(rt)).start();
	}
}
