package com.nornelia.Activity;

/**
 * Only posts periodicTask to done.handler, so the task runs on that handler's thread.
 */
class DelayedPostThread extends Thread {
	final ApplactionBase done;
	DelayedPostThread(ApplactionBase  done){
		this.done=done;
	}
	@Override
	public void run() {
		done.handler.post(done.periodicTask);
	}

}
