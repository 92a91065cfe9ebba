/*
 * When OK is clicked on the report-success dialog, this stops location requests, sets
 * GpsRunServer.gpsStatus to 0 and finishes the screen behind the handler.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

import com.nornelia.util.AppConfig;
import com.nornelia.server.GpsRunServer;

class FinishOnOkListener implements
		android.content.DialogInterface.OnClickListener {
			final ReportHandler activity;

			FinishOnOkListener(ReportHandler activity){
				this.activity=activity;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//取消定位
				AppConfig.app.requestLocation(false, null);
				//后台把定位改为false
				GpsRunServer.gpsStatus = 0;
				// activity.activity is the RenWusbActivity held by the ReportHandler, so this
				// closes the task-report screen.
				activity.activity.finish();
			}
}
