/*
 * Thread that only posts the submit task to the activity's handler one second later; the POST then
 * runs on that handler's thread.
 */
package com.nornelia.Activity;

class SubmitThread extends Thread {
	final SubmitClickListener parent;
	private final TravelInsertRunnable submitTask;

	SubmitThread(SubmitClickListener parent, TravelInsertRunnable submitTask) {
		this.parent = parent;
		this.submitTask = submitTask;
	}

	@Override
	public void run() {
		parent.activity.handler.postDelayed(submitTask, 1000);
	}

}
