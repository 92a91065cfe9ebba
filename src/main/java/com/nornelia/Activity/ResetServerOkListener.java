/*
 * OK button of the report-failure dialog: turns off location requests and sets
 * GpsRunServer.gpsStatus to 0. Unlike FinishOnOkListener, it does not finish the activity.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

import com.nornelia.util.AppConfig;
import com.nornelia.server.GpsRunServer;

class ResetServerOkListener implements
		android.content.DialogInterface.OnClickListener {
			final ReportHandler handler;

			ResetServerOkListener(ReportHandler handler){
				this.handler=handler;
			}

			@Override
			public void onClick(DialogInterface dialog1, int which) {
				//取消定位
				AppConfig.app.requestLocation(false, null);
				//后台把定位改为false
				GpsRunServer.gpsStatus = 0;
			}
}
