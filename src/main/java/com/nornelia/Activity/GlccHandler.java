/*
 * Delivers glccActivity's travel-list response: what 0 passes the text to loadTravelList, every
 * other code shows a long retry toast, and both paths close the progress dialog.
 */
package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class GlccHandler extends Handler {
	
	final glccActivity activity;
	
	GlccHandler(glccActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.loadTravelList((String) msg.obj);
			activity.progressDialog.dismiss();
			break;
		
		default:
			Toast.makeText(activity, "网络不稳定，请重试", Toast.LENGTH_LONG).show();
			activity.progressDialog.dismiss();
			break;
		}
	}
}
