package com.nornelia.Activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Switches the fee form between daily and trip layouts and sets remark.
 */
class FeiYongTypeSelectListener implements AdapterView.OnItemSelectedListener {

	final FeiYongActivity activity;

	FeiYongTypeSelectListener(FeiYongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 is the trip type ("1"), and every other position is daily ("0"). remark is
		// checked in FeiYongSubmitListener and posted as "lx".
		if (position == 1) {
			activity.dailyLayout.setVisibility(View.GONE);
			activity.tripLayout.setVisibility(View.VISIBLE);
			activity.remark = "1";
		} else {
			activity.dailyLayout.setVisibility(View.VISIBLE);
			activity.tripLayout.setVisibility(View.GONE);
			activity.remark = "0";
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
