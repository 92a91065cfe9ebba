/*
 * Android service that owns the push connection. onCreate decides whether this instance is
 * primary, registers it in PushConfig.serviceInfo, and builds, starts and connects a static
 * PushClient. onConnectFinished writes the primary marker into the shared service data, and
 * onDestroy undoes these steps. Start intents carrying the install action open the package
 * installer on a downloaded file.
 */
package com.syvodor.push.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.syvodor.push.tool.AppUtils;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.PushClient;
import com.syvodor.push.tool.PushConfig;

import java.io.File;
import java.util.HashMap;

/**
 * 推送服务: 建立PushClient并保持与推送服务器的连接; 处理下载完成通知的安装请求
 */
public class PushService extends Service {
	
	/**
	 * Static, so each new service instance replaces the client that every other class reads here.
	 */
	public static PushClient pushClient;
	
	private boolean running;
	private boolean primary;
	/**
	 * 通过本服务接收推送的应用: 包名 -> appkey
	 */
	private HashMap appKeys = new HashMap();
	
	@Override
	public void onCreate() {
		super.onCreate();
		//进程里第一个启动的推送服务是主服务
		primary = PushConfig.serviceInfo == null || !PushConfig.serviceInfo.isRunning();
		PushConfig.serviceInfo = this;
		running = true;
		pushClient = new PushClient(this);
		pushClient.registerReconnectReceiver();
		pushClient.start();
		pushClient.connect();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent, which this check allows for.
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras != null && "ACTION_ONSTALL".equals(extras.getString("action"))) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The intent must carry a "path" extra, because the installer is pointed at that file.
			installIntent.setDataAndType(Uri.fromFile(new File(extras.getString("path"))), "application/vnd.android.package-archive");
			startActivity(installIntent);
		}
		return START_STICKY;
	}
	
	/**
	 * 连接结束: 主服务在serviceData.temp里标记自己(ismain=1)
	 */
	public void onConnectFinished(int progress) {
		Logger.warn("Log", "PushService--------连接结束------->" + progress + " connected=" + PushConfig.connected);
		// Only the primary service writes the marker; any other instance just logs.
		if (primary) {
			AppUtils.setServiceData(this, "ismain", "1");
		}
	}
	
	public boolean isPrimary() {
		return primary;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public HashMap getAppKeys() {
		return appKeys;
	}
	
	@Override
	public void onDestroy() {
		// Cleared first, so any isRunning check made during teardown already sees false.
		running = false;
		// 先去掉主服务标记再断开: 读取线程处理关闭时会读serviceData.temp, 不能读到写了一半的文件
		if (primary) {
			AppUtils.setServiceData(this, "ismain", null);
		}
		pushClient.disconnect();
		pushClient.unregisterReconnectReceiver();
		if (PushClient.netMonitor != null) {
			// netMonitor is static on PushClient, so this stops listening for the whole process,
			// not only for this service.
			PushClient.netMonitor.stopListening(this, true);
			PushClient.netMonitor = null;
		}
		// The shared reference is cleared only if no newer service has already replaced it.
		if (PushConfig.serviceInfo == this) {
			PushConfig.serviceInfo = null;
		}
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
