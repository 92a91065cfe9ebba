package com.nornelia.server;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.j;
import com.nornelia.Activity.MianzeActivity;
import com.nornelia.R;
import com.nornelia.util.AppConfig;

public class GpsRunServer extends Service {
	WifiManager wifiManager;
	Handler handler;
	public static int gpsStatus = 0;
	private static double[] lastCoordinates = { 0, 0 };
	private boolean isRunning = false;
	Runnable checkRunnable = new LocationCheckTask(this);
	j mapLocation;
	LocationManagerProxy locationClient;
	WifiLock wifiLock;

	public static boolean isWifiConnected(Context context) {
		boolean isConnect = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getTypeName().equals("WIFI")
							&& info[i].isConnected()) {
						isConnect = true;
						break;
					}
				}
			}
		}
		return isConnect;
	}

	public WifiLock createWifiLock(String tag) {
		wifiLock = this.wifiManager.createWifiLock(tag);
		return wifiLock;
	}

	public void initWifiManager() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	}

	public void acquireWifiLock() {
		wifiLock.acquire();
	}

	public void releaseWifiLock() {
		// the lock only exists when the service was created on a Wi-Fi connection
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		initWifiManager();
		if (isWifiConnected(this)) {
			createWifiLock("wifilock");
			acquireWifiLock();
		}

		HandlerThread runThread = new HandlerThread("GpsRunHandlerThread");
		runThread.start();
		handler = new Handler(runThread.getLooper());

		Notification notification = new Notification(R.drawable.icon, "E掌控服务",
				System.currentTimeMillis());
		String title = "E掌控服务";
		String smallText = "E掌控服务";
		Intent notificationIntent = new Intent(this, MianzeActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, title, smallText, contentIntent);
		startForeground(1, notification);
		setForeground(true);
		AppConfig.gpsServiceStarted = true;
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public void onDestroy() {
		System.out.println("后台服务销毁");
		releaseWifiLock();
		AppConfig.app.setWakeLockHeld(false);
		AppConfig.app.active = false;
		handler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		AppConfig.app.setWakeLockHeld(true);
		AppConfig.app.active = true;
		new DelayedPostThread(this).start();
		return START_REDELIVER_INTENT;
	}
}
