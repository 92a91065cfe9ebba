/*
 * Starts location updates through the AMap LocationManagerProxy, passing a LocationResultListener
 * that carries the remark. The proxy is stored in activity.locationClient.
 */
package com.nornelia.Activity;

import com.amap.api.location.LocationManagerProxy;

class LocationRequestTask implements Runnable{
	String remark;
	final KaoQinActivity activity;
	public LocationRequestTask(KaoQinActivity activity, String remark){
		this.activity = activity;
		this.remark=remark;
	}
	public void run() {
			LocationResultListener lbs = new LocationResultListener(activity, remark);
		activity.locationClient = LocationManagerProxy.getInstance(activity);
		activity.locationClient.requestLocationUpdates("lbs", -1, 15, lbs);
	}
}
