/*
 * Service that keeps one self-repeating task queued on a handler from each start until it is
 * destroyed.
 */
package com.nornelia.server;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 常驻服务：DelayedRunTask 每 20 分钟重新排一次自己，使应用进程保持运行。
 */
public class RunServer extends Service {
	Handler handler = new Handler();
	Runnable task = new DelayedRunTask(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing the task before posting it keeps a single copy queued even when the service is
		// started many times.
		handler.removeCallbacks(task);
		handler.post(task);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(task);
		super.onDestroy();
	}
}
