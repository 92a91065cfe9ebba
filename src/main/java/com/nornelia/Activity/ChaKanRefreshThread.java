/*
 * Thread whose run only posts activity.refreshTask one second later; the task then runs on
 * refreshHandler's thread.
 */
package com.nornelia.Activity;

class ChaKanRefreshThread extends Thread {
	final ChaKanActivity activity;
	ChaKanRefreshThread(ChaKanActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshHandler.postDelayed(activity.refreshTask, 1000);
	}
	
}
