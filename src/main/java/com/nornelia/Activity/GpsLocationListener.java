/*
 * Android location callback that copies each new fix into the shared ApplactionBase: coordinates
 * through setCoordinates, the Location object into lastLocation, then a status broadcast with code
 * 3. Disabling the provider clears lastLocation. Enabling it fills the coordinates from that
 * provider's last known fix, when one exists.
 */
package com.nornelia.Activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class GpsLocationListener implements LocationListener {
	final ApplactionBase app;
	GpsLocationListener(ApplactionBase app){
		this.app=app;
	}
	public void onLocationChanged(Location arg0) {
		double weidu = 0, jingdu = 0;
		String state = arg0.getProvider();
		weidu = arg0.getLatitude();
		jingdu = arg0.getLongitude();
		app.setCoordinates(weidu, jingdu, 0);
		app.lastLocation = arg0;
		app.sendStatusBroadcast(3);
	}

	public void onProviderDisabled(String arg0) {
		app.lastLocation = null;
	}

	public void onProviderEnabled(String arg0) {
		// there may be no last known fix yet
		Location last = app.locationManager.getLastKnownLocation(arg0);
		if (last != null) {
			app.setCoordinates(last.getLatitude(), last.getLongitude(), 0);
		}

	}

	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}
}
