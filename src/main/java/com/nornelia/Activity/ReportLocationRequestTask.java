/*
 * Starts a location request for a task report; the LocationCallback created here uploads on the
 * first good fix and then releases the manager.
 */
package com.nornelia.Activity;

import com.amap.api.location.LocationManagerProxy;

class ReportLocationRequestTask implements Runnable {
	final RenWusbActivity activity;
	String content, imagePath, customerName;

	public ReportLocationRequestTask(RenWusbActivity activity, String content, String imagePath, String customerName) {
		this.activity=activity;
		this.content = content;
		this.imagePath = imagePath;
		this.customerName = customerName;
	}

	@Override
	public void run() {
		LocationCallback listener = new LocationCallback(activity,
				imagePath, content, activity.reportHandler, customerName);
		activity.locationHelper = LocationManagerProxy.getInstance(activity);
		// The manager is stored in activity.locationHelper so LocationCallback can unregister and
		// destroy it after the upload.
		activity.locationHelper.requestLocationUpdates("lbs", -1L, 15.0F, listener);
	}

}
