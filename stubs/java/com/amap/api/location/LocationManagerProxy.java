/*
 * Stand-in for the AMap location SDK's LocationManagerProxy, the location client (a device service). It hands on
 * fixes from Android's LocationManager: the last known fix of the provider at once, then its updates, on the
 * main looper. "lbs" (cell/network location) is the network provider.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private final LocationManager manager;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<Relay> relays = new ArrayList<Relay>();

	LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		request(provider, minTime, minDistance, new Relay(listener));
	}

	/** Removes the listener's updates. */
	public void removeUpdates(AMapLocationListener listener) {
		for (Relay relay : new ArrayList<Relay>(relays)) {
			if (relay.listener == listener) {
				remove(relay);
			}
		}
	}

	/** Stops every update of this client. */
	public void destroy() {
		for (Relay relay : new ArrayList<Relay>(relays)) {
			remove(relay);
		}
	}

	private void remove(Relay relay) {
		relays.remove(relay);
		manager.removeUpdates(relay);
	}

	private void request(String provider, long minTime, float minDistance, final Relay relay) {
		final String name = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		relays.add(relay);
		manager.requestLocationUpdates(name, Math.max(0L, minTime), minDistance, relay, Looper.getMainLooper());
		final Location last = manager.getLastKnownLocation(name);
		if (last != null) {
			main.post(new Runnable() {
				public void run() {
					if (relays.contains(relay)) {
						relay.onLocationChanged(last);
					}
				}
			});
		}
	}

	private static class Relay implements LocationListener {
		final AMapLocationListener listener;

		Relay(AMapLocationListener listener) {
			this.listener = listener;
		}

		public void onLocationChanged(Location location) {
			listener.onLocationChanged(new AMapLocation(location));
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
