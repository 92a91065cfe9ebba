package com.nornelia.server;

class DelayedRunTask implements Runnable {
	final RunServer server;

	DelayedRunTask(RunServer server) {
		this.server = server;
	}

	@Override
	public void run() {
		server.handler.postDelayed(server.task, 1200000L);
	}
}
