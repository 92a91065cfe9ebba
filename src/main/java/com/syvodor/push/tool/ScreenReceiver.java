/*
 * Dispatches screen broadcasts to whatever listener its ScreenMonitor holds when each broadcast
 * arrives, so setting or clearing monitor.listener later takes effect without registering again.
 */
package com.syvodor.push.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 把 SCREEN_ON / SCREEN_OFF 广播交给 ScreenMonitor 的监听者
 */
final class ScreenReceiver extends BroadcastReceiver {
	
	private ScreenMonitor monitor;
	
	ScreenReceiver(ScreenMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// With no listener the broadcast is dropped; nothing is queued for later.
		if (monitor.listener == null) {
			return;
		}
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			monitor.listener.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			monitor.listener.onScreenOff();
		}
	}
}
