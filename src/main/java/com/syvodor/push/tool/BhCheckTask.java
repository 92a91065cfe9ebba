/*
 * Waits eight seconds after a heartbeat, reconnects through the owner's PushClient unless
 * ConnectionChecker.serverResponded is set, then enables checking again.
 */
package com.syvodor.push.tool;

/**
 * 8秒后检查是否收到服务端的BH返回
 */
final class BhCheckTask implements Runnable {
	
	private ConnectionChecker owner;
	
	BhCheckTask(ConnectionChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Logger.warn("Log", "8秒后执行的线程开始 执行");
			try {
				Thread.sleep(8000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				ConnectionChecker.checkEnabled = true;
			}
		//如果收到中心服务器返回，继续bh，否则重新连接
		if(!ConnectionChecker.serverResponded){
			Logger.warn("Log", "ConnectOtherCheck-------------41------没有收到BH---->");
			//重新连接
			this.owner.pushClient.checkNetworkAndConnect(false);
		}else{
			Logger.warn("Log", "ConnectOtherCheck-------------41------收到BH---->");
		}
		ConnectionChecker.checkEnabled = true;
	}
	
}
