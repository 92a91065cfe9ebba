/*
 * Stops a pending customer request when the dialog button is pressed.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

public class CustomerDialogClickListener implements DialogInterface.OnClickListener {
	final CustomerActivity activity;

	public CustomerDialogClickListener(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// removeCallbacks only drops requestTask while it still waits in the queue. A request that
		// has already started keeps running.
		activity.handler.removeCallbacks(activity.requestTask);
	}
}
