package com.nornelia.Activity;

import com.amap.api.location.f;

/**
 * Creates a fresh location helper on each run and hands it a LocationCallback that reports once.
 */
class ReportLocationRequestTask implements Runnable {
	final RenWusbActivity activity;
	String type, content, time;

	public ReportLocationRequestTask(RenWusbActivity activity, String type, String content, String time) {
		this.activity=activity;
		this.type = type;
		this.content = content;
		this.time = time;
	}

	@Override
	public void run() {
		LocationCallback listener = new LocationCallback(activity,
				content, type, activity.photoHandler, time);
		// Replaces any earlier helper stored on the activity. LocationCallback releases whatever
		// is stored here when it fires.
		activity.locationHelper = f.a(activity);
		activity.locationHelper.a("lbs", -1L, 15.0F, listener);
	}

}
