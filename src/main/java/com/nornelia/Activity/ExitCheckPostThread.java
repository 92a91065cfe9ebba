package com.nornelia.Activity;

/**
 * Only posts exitCheckTask to app.handler, so the task runs on that handler's thread.
 */
class ExitCheckPostThread extends Thread {
	final ApplactionBase app;
	ExitCheckPostThread(ApplactionBase  app){
		this.app=app;
	}
	@Override
	public void run() {
		app.handler.post(app.exitCheckTask);
	}

}
