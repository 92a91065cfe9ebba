/*
 * Confirm listener of the time picker popup: it copies the selected period's start and end onto
 * the two buttons and closes timePopup.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.Button;

class TripTimeSelectListener implements View.OnClickListener {
	final ChuChaiActivity activity;
	private final com.amo.demo.wheelview.WheelTimePicker wheelView;
	private final Button startButton;
	private final Button endButton;

	TripTimeSelectListener(ChuChaiActivity activity, com.amo.demo.wheelview.WheelTimePicker wheelView, Button startButton, Button endButton) {
		this.activity = activity;
		this.wheelView = wheelView;
		this.startButton = startButton;
		this.endButton = endButton;
	}

	@Override
	public void onClick(View v) {
		// Expects formatPeriod to return start and end joined by "~"; without a "~", timeRegion[1]
		// throws ArrayIndexOutOfBoundsException and the popup stays open.
		String[] timeRegion = ChuChaiActivity.formatPeriod(wheelView.getSelectedTime()).split("~");
		startButton.setText(timeRegion[0]);
		endButton.setText(timeRegion[1]);
		activity.timePopup.dismiss();
	}

}
