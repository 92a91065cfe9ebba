/*
 * Confirm listener for the late-arrival dialog: it reads the reason box, trims surrounding
 * whitespace, and starts an AttendanceSubmitTask on a new thread with that text.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;
import android.widget.EditText;

class LateReasonConfirmListener implements DialogInterface.OnClickListener{
	final KaoQinHandler handler;
private final EditText input;
LateReasonConfirmListener(KaoQinHandler handler, EditText input) {
	this.handler = handler;
	this.input = input;
}
public void onClick(DialogInterface arg0, int arg1) {
	String remak = input.getText().toString().trim();
	AttendanceSubmitTask rt = new AttendanceSubmitTask(handler.activity, remak);
	(new Thread(rt)).start();
}
}
