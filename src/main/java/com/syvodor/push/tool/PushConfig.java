/*
 * Process-wide static state for the push service: the logging switch, the connection and
 * auto-reconnect flags and the running PushService, plus getMessageTarget, which reads the appkey
 * meta-data of the given context.
 */
package com.syvodor.push.tool;

import android.content.Context;

import com.syvodor.push.service.PushService;

/**
 * 推送服务的全局状态
 */
public final class PushConfig {
	
	public static boolean serviceLogEnabled = true;
	public static boolean connected = false;
	public static boolean connectFinished = false;
	public static boolean autoReconnect = true;
	/**
	 * 正在运行的推送服务(本应用的), 未运行时为null
	 */
	public static PushService serviceInfo;
	
	/**
	 * 消息发给的应用: 本应用的appkey
	 */
	public static String getMessageTarget(Context context) {
		return DeviceUtils.getMetaData(context, "appkey");
	}
}
