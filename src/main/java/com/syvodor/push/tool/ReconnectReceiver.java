/*
 * Receiver bound to one PushClient that, for the reconnect action only, drops the client's
 * alarmManager reference and then calls connect; other actions are ignored.
 */
package com.syvodor.push.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 重连闹钟的广播 "reconnect": 清空闹钟以便之后能再安排重连, 然后连接
 */
final class ReconnectReceiver extends BroadcastReceiver {
	
	private PushClient pushClient;
	
	ReconnectReceiver(PushClient pushClient) {
		this.pushClient = pushClient;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("reconnect".equals(intent.getAction())) {
			pushClient.alarmManager = null;
			pushClient.connect();
		}
	}
}
