package com.nornelia.Activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the chosen expense category so it is posted as "leixing".
 */
class FeiYongSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FeiYongActivity activity;

	FeiYongSpinnerListener(FeiYongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position must be within expenseTypes. The array order must match the spinner entries.
		activity.status = FeiYongActivity.expenseTypes[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
