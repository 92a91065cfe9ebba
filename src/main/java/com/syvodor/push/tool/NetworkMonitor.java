/*
 * Reconnects the push channel after connectivity changes. Once startListening registers this
 * receiver for the connectivity action, each broadcast makes onReceive ask the PushClient to
 * connect again, but only if a network is available and the client reports itself disconnected.
 * The static heartbeatOn flag is shared by every instance: startHeartbeat sets it and resets
 * ConnectionChecker, and only stopListening with stopHeartbeat true clears it.
 */
package com.syvodor.push.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.syvodor.push.data.RegisterReceiverParams;

/**
 * 网络监听: 网络恢复而通道未连接时重连; 主服务开启心跳检测
 */
public final class NetworkMonitor extends BroadcastReceiver {
	
	/**
	 * 心跳检测是否开启(只有主服务开启)
	 */
	static volatile boolean heartbeatOn;
	
	private PushClient pushClient;
	/**
	 * Keeps registration and unregistration paired, since unregistering a receiver that is not
	 * registered throws.
	 */
	private boolean listening;
	
	public NetworkMonitor(PushClient pushClient) {
		this.pushClient = pushClient;
	}
	
	public static void startHeartbeat(Context context) {
		Logger.warn("Log", "NetworkMonitor--------开启心跳------->" + context.getPackageName());
		heartbeatOn = true;
		ConnectionChecker.resetCheck(true);
	}
	
	public final void startListening(Context context) {
		if (!listening) {
			listening = true;
			DeviceUtils.registerReceiver(new RegisterReceiverParams(context, this, ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}
	
	/**
	 * 停止网络监听; stopHeartbeat 为 true 时同时停止心跳检测
	 */
	public final void stopListening(Context context, boolean stopHeartbeat) {
		if (listening) {
			listening = false;
			context.unregisterReceiver(this);
		}
		if (stopHeartbeat) {
			heartbeatOn = false;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (DeviceUtils.isNetworkAvailable(context) && !pushClient.isConnected()) {
			Logger.warn("Log", "NetworkMonitor--------网络恢复,重新连接------->");
			pushClient.checkNetworkAndConnect(true);
		}
	}
}
