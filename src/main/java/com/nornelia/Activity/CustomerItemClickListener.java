/*
 * Returns the tapped customer to the screen that opened the list, then closes the list.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nornelia.model.TripInfo;

class CustomerItemClickListener implements AdapterView.OnItemClickListener {
	final CustomerActivity activity;

	CustomerItemClickListener(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The returned "customer" value is the plate of the TripInfo at the tapped position.
		String customer = ((TripInfo) activity.customers.get(position))
				.getPlate();

		// The launching intent is reused, so the extras it already holds travel back together with
		// "customer" and tag "1".
		Intent intent = activity.getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("customer", customer);
		bundle.putString("tag", "1");
		intent.putExtras(bundle);
		// The result code is RESULT_CANCELED even on a selection, so the caller must read the
		// extras whatever the code.
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}
