package com.nornelia.Activity;

/**
 * A short-lived thread whose only job is to queue the submit task.
 */
class SubmitDelayThread extends Thread {
	final FeiYongSubmitListener submitListener;
	private final CostReportSubmitTask task;

	SubmitDelayThread(FeiYongSubmitListener listener, CostReportSubmitTask submitTask) {
		submitListener = listener;
		task = submitTask;
	}

	@Override
	public void run() {
		// The task runs later on the handler's own thread, not on this one.
		submitListener.activity.handler.postDelayed(task, 1000L);
	}
}
