/*
 * Handles CustomerActivity's query result: what 0 passes msg.obj to parseCustomers, and any other
 * code shows a no-data toast.
 */
package com.nornelia.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CustomerResultHandler extends Handler {
	final CustomerActivity activity;

	CustomerResultHandler(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: {
			// msg.obj must be a String here, or the cast throws before the dialog is dismissed.
			activity.parseCustomers((String) msg.obj);
			activity.progressDialog.dismiss();
			break;
		}
		default:
			Toast.makeText(activity, "网络无数据，请重试", Toast.LENGTH_LONG).show();
			// Both branches dismiss progressDialog.
			activity.progressDialog.dismiss();
			break;
		}

	}

}
