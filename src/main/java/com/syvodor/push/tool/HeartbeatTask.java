/*
 * Periodic heartbeat loop for the push connection, run on its own thread.
 */
package com.syvodor.push.tool;

/**
 * 心跳线程: 每次连接成功后启动, 连接存在时每隔 syvodor.push.heartbeat 秒(默认60)做一次BH检测;
 * 新的连接启动新的心跳线程后, 旧的线程结束。
 */
final class HeartbeatTask implements Runnable {
	
	private PushClient pushClient;
	private volatile int generation;
	
	HeartbeatTask(PushClient pushClient) {
		this.pushClient = pushClient;
	}
	
	@Override
	public final void run() {
		int mine;
		synchronized (this) {
			// Each run takes a new generation number; once a later run raises it, this loop sees
			// the mismatch after its next sleep and exits.
			mine = ++generation;
		}
		// Read once per run; for example, a property value of 30 gives 30000 ms between checks.
		long interval = Integer.getInteger("syvodor.push.heartbeat", 60).intValue() * 1000L;
		while (true) {
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}
			if (mine != generation || !pushClient.isConnected()) {
				Logger.warn("Log", "HeartbeatTask--------心跳结束------->");
				return;
			}
			// 没有网络时不建检测(它的构造会关闭检测, 而无网络时没有BhCheckTask重新开启)
			if (NetworkMonitor.heartbeatOn && ConnectionChecker.isCheckEnabled() && DeviceUtils.isNetworkAvailable(pushClient.getService())) {
				new ConnectionChecker().startConnectionCheck();
			}
		}
	}
}
