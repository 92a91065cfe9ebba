/*
 * Stand-in for the Baidu push service's PushManager (a push service is not rebuilt here). startWork
 * binds at once: it derives the app, user and channel ids from the api key and the device, and
 * calls the app's push receiver back with a bind broadcast.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class PushManager {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	private static int requests;

	public static void startWork(Context context, int loginType, String apiKey) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "bind");
		intent.putExtra("errorCode", apiKey == null ? 30601 : 0);
		intent.putExtra("appid", Integer.toHexString(String.valueOf(apiKey).hashCode()));
		intent.putExtra("userId", Integer.toHexString((apiKey + device).hashCode()));
		intent.putExtra("channelId", Integer.toHexString((context.getPackageName() + device).hashCode()));
		intent.putExtra("requestId", String.valueOf(++requests));
		context.sendBroadcast(intent);
	}
}
