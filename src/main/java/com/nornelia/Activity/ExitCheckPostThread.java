package com.nornelia.Activity;

/**
 * Only posts exitCheckTask to app.handler, so the task runs on that handler's thread.
 */
class DelayedPostThread extends Thread {
	final ApplactionBase app;
	DelayedPostThread(ApplactionBase  app){
		this.app=app;
	}
	@Override
	public void run() {
		app.handler.post(app.exitCheckTask);
	}

}
