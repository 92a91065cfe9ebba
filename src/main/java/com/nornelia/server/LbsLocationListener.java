package com.nornelia.server;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.nornelia.Activity.ApplactionBase;
import com.nornelia.util.AppConfig;

class LbsLocationListener implements AMapLocationListener {
	final GpsRunServer server;

	LbsLocationListener(GpsRunServer server) {
		this.server = server;
	}

	private void stopLocating() {
		server.mapLocation = null;
		if (server.locationClient != null) {
			server.locationClient.removeUpdates(this);
			server.locationClient.destroy();
		}
		server.locationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if ((location == null) || (location.getAMapException().getErrorCode() != 0))
			return;
		int repeatCount = 3;
		boolean isSentStatus = ApplactionBase.sendLocationUdp(
				AppConfig.phoneNumber, location.getLatitude(),
				location.getLongitude(), 0);
		for (; isSentStatus != true && repeatCount > 0; --repeatCount) {
			SystemClock.sleep(6000L);
			isSentStatus = ApplactionBase.sendLocationUdp(
					AppConfig.phoneNumber, location.getLatitude(),
					location.getLongitude(), 0);
		}
		stopLocating();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
