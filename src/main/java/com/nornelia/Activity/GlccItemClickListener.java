/*
 * Returns the tapped trip to whatever started glccActivity. The row's address and status go into
 * the activity's own intent as extras, and the activity then finishes.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nornelia.model.DeviceInfo;

class GlccItemClickListener implements AdapterView.OnItemClickListener {
	
	final glccActivity activity;
	
	GlccItemClickListener(glccActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String address = ((DeviceInfo) activity.travelItems.get(position)).getAddress();
		String reason = ((DeviceInfo) activity.travelItems.get(position)).getStatus();
		// The launching intent is reused as the result intent, so any extras it already held are
		// returned along with ccdd and ccid.
		Intent intent = activity.getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("ccdd", address);
		bundle.putString("ccid", reason);
		intent.putExtras(bundle);
	
		// The result code is RESULT_CANCELED, so the caller must not check for RESULT_OK.
		activity.setResult(Activity.RESULT_CANCELED, intent);
		
		activity.finish();
	}
}
