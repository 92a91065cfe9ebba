package com.nornelia.server;

import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.location.LocationManagerProxy;
import com.nornelia.Activity.ApplactionBase;
import com.nornelia.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class LocationCheckTask implements Runnable {
	final GpsRunServer server;

	LocationCheckTask(GpsRunServer server) {
		this.server = server;
	}

	@Override
	public void run() {
		Boolean reportStatus = Boolean.valueOf(true);
		Boolean flag = Boolean.valueOf(false);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
		String rizhi = "log" + time.format(new Date());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String phone_dir = Environment.getExternalStorageDirectory()
					.getPath();
			String image_dir = phone_dir + "/ezhangkong/image";
			File image_file = new File(image_dir);
			if (!image_file.exists()) {
				image_file.mkdirs();
			}
			File file = new File(image_dir + "/udp_rizhi.txt");
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file, true);
				fos.write(rizhi.getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		SystemClock.sleep(6000L);
		if (flag.booleanValue() != true) {
			if (GpsRunServer.gpsStatus == 3) {
				double[] coordinates = AppConfig.app.getCoordinates();
				if (coordinates != null) {
					int repeatCount = 3;
					boolean isSentStatus = ApplactionBase.sendLocationUdp(
							AppConfig.phoneNumber, coordinates[0],
							coordinates[1], 1);
					// 发送失败时最多重发3次
					for (; isSentStatus != true && repeatCount > 0; --repeatCount) {
						SystemClock.sleep(6000L);
						isSentStatus = ApplactionBase.sendLocationUdp(
								AppConfig.phoneNumber, coordinates[0],
								coordinates[1], 1);
					}
					GpsRunServer.gpsStatus = 0;
				}
			} else if (GpsRunServer.gpsStatus == 0) {
				LbsLocationListener lbsLocationListener = new LbsLocationListener(server);
				if (server.locationClient != null) {
					server.locationClient.destroy();
				}
				server.locationClient = LocationManagerProxy.getInstance(server);
				server.locationClient.requestLocationUpdates("lbs", -1L, 15.0F, lbsLocationListener);
			} else {
				Log.w("server", "unkonw tag");
			}
		}
		reportStatus = true;
		AppConfig.app.eventCounter++;
		AppConfig.app.setWakeLockHeld(false);
		AppConfig.app.active = false;
	}
}
