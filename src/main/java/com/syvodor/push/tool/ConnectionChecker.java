/*
 * startConnectionCheck sends a heartbeat and starts a BhCheckTask thread, which reconnects unless
 * markResponded sets the shared static flag within eight seconds.
 */
package com.syvodor.push.tool;

import com.syvodor.push.service.PushService;

/**
 * 连接检验对外提供的对象
 *
 */
public final class ConnectionChecker {
	
	/**
	 * 执行一个8秒后开始的Task
	 */
	private Runnable checkTask;
	/**
	 * 8秒后执行的函数标识
	 */
	static boolean checkEnabled;
	/**
	 * 服务那端是否给我发送消息过来 开始假设为假
	 */
	static boolean serverResponded;
	/**
	 * 对外提供服务的类
	 */
	PushClient pushClient;
	
	/**
	 * Every new instance resets both static flags and takes PushService.pushClient as it is now;
	 * if that is still null, startConnectionCheck does nothing.
	 */
	public ConnectionChecker() {
		checkTask = new BhCheckTask(this);
		//开始假设服务端没有对我的BH做反应
		Logger.warn("Log","是否收到服务端返回被初始化成 false");
		serverResponded = false;
		checkEnabled = false;
		pushClient = PushService.pushClient;
	}
	
	/**
	 * 服务器回复成功标记
	 */
	public static void markResponded(){
		serverResponded = true;
	}
	
	/**
	 * 重置
	 */
	public static void resetCheck(boolean reconnect){
		checkEnabled = true; //重新启用检测
	}
	
	public static boolean isCheckEnabled(){
		return checkEnabled;
	}
	
	
	/**
	 * 发送BH
	 */
	public final void startConnectionCheck(){
		//网络可用时,发送bh,并等待服务器返回,如果没有返回则重新连接
		if(pushClient != null && DeviceUtils.isNetworkAvailable(pushClient.getService())){
			pushClient.sendHeartbeat();
			Logger.warn("Log","开始一个8秒后执行的线程");
			new Thread(checkTask).start();
		}
	}
}
