/*
 * Runnable that reconnects the push client while holding the client's monitor, so concurrent
 * reconnects run one at a time.
 */
package com.syvodor.push.tool;

/**
 * 连接线程: 先断开旧的通道(不发出登出事件), 等旧的读取线程处理完关闭, 再连接登录; 服务已停止时不连接
 */
final class ConnectTask implements Runnable {
	
	private PushClient pushClient;
	
	ConnectTask(PushClient pushClient) {
		this.pushClient = pushClient;
	}
	
	@Override
	public final void run() {
		synchronized (pushClient) {
			if (!pushClient.service.isRunning()) {
				return;
			}
			// The old Client is captured before disconnect so that its reader thread can still be
			// joined afterwards.
			Client old = pushClient.client;
			pushClient.disconnect();
			if (old != null) {
				old.awaitReader();
			}
			pushClient.doConnect();
		}
	}
}
