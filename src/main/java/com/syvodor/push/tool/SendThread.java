/*
 * Thread that sends one packet, reading pushClient.client only when it runs so it uses whichever
 * client is current then.
 */
package com.syvodor.push.tool;

/**
 * 发送一个帧的线程
 */
final class SendThread extends Thread {
	
	private PushClient pushClient;
	private String packet;
	
	SendThread(PushClient pushClient, String packet) {
		this.pushClient = pushClient;
		this.packet = packet;
	}
	
	@Override
	public final void run() {
		Client client = pushClient.client;
		// A missing client and a -1 result from LPTcpSend are both only logged; the packet is not
		// retried.
		if (client == null || client.LPTcpSend(packet) == -1) {
			Logger.warn("Log", "SendThread--------发送失败------->" + packet);
		}
	}
}
