/*
 * Cancels glccActivity's query by removing a not-yet-started queryTask from resultHandler; a task
 * already running is not stopped.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

public class GlccCancelListener implements DialogInterface.OnClickListener {
	
	final glccActivity activity;
	
	public GlccCancelListener(glccActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resultHandler.removeCallbacks(activity.queryTask);
	}
}
