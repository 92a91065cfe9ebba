/*
 * Cancel button of the submit progress dialog: it removes the queued TravelInsertRunnable from the
 * activity handler, which stops the submission only while its delayed post has not yet run.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class CancelSubmitListener implements DialogInterface.OnClickListener {
	final SubmitClickListener parent;
	private final TravelInsertRunnable submitTask;

	CancelSubmitListener(SubmitClickListener parent, TravelInsertRunnable submitTask) {
		this.parent = parent;
		this.submitTask = submitTask;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		parent.activity.handler.removeCallbacks(submitTask);
	}

}
