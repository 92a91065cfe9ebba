/*
 * Routes trip-list results to Ccsqjl: what 1 passes the response text to showTrips, any other code
 * shows a retry toast, and both close the progress dialog.
 */
package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CcsqjlHandler extends Handler {
	final Ccsqjl activity;
	CcsqjlHandler(Ccsqjl activity) {
		super();
		this.activity= activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showTrips((String) msg.obj);
			activity.progressDialog.dismiss();
			break;

		default:
			Toast.makeText(activity, "网络不稳定，请重试!", Toast.LENGTH_SHORT)
					.show();
			activity.progressDialog.dismiss();
			break;
		}
	}
}
