package com.nornelia.Activity;

import android.content.DialogInterface;

/**
 * Withdraws a queued submission when the progress dialog's cancel button is pressed.
 */
class SubmitCancelListener implements DialogInterface.OnClickListener {
	final FeiYongSubmitListener submitListener;
	private final CostReportSubmitTask task;

	SubmitCancelListener(FeiYongSubmitListener listener, CostReportSubmitTask submitTask) {
		submitListener = listener;
		task = submitTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Matched by the same Runnable instance, so this only works before the 1 s delay ends.
		submitListener.activity.handler.removeCallbacks(task);
	}
}
