package com.syvodor.push.tool;

/**
 * 连接线程: 先断开旧的通道(不发出登出事件), 再连接登录
 */
final class ConnectTask implements Runnable {
	
	private PushClient pushClient;
	
	ConnectTask(PushClient pushClient) {
		this.pushClient = pushClient;
	}
	
	@Override
	public final void run() {
		synchronized (pushClient) {
			pushClient.disconnect();
			pushClient.doConnect();
		}
	}
}
