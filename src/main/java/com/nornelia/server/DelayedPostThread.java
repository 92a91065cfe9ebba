package com.nornelia.server;

class DelayedPostThread extends Thread {
	final GpsRunServer server;

	DelayedPostThread(GpsRunServer server) {
		this.server = server;
	}

	@Override
	public void run() {
		server.handler.postDelayed(server.checkRunnable, 3000L);
	}
}
