/*
 * Confirm button of the date-and-time dialog: formats the wheel picker's selection, splits it at
 * "~" into a start part and an end part, writes them to the two buttons and closes the dialog.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.Button;

import com.amo.demo.wheelview.WheelTimePicker;

class TimeSelectListener implements View.OnClickListener {
	final QingjiaActivity activity;
	private final WheelTimePicker dp;
	private final Button startTimeButton;
	private final Button endTimeButton;
	
	TimeSelectListener(QingjiaActivity activity,WheelTimePicker dp,Button startTimeButton,Button endTimeButton) {
		this.activity=activity;
		this.dp=dp;
		this.startTimeButton=startTimeButton;
		this.endTimeButton=endTimeButton;
	}

	@Override
	public void onClick(View v) {
		String fullTime = QingjiaActivity.formatDateRange(dp.getSelectedTime());
		// formatDateRange must return text that contains "~"; without it timeArr has a single
		// element and timeArr[1] throws.
		String[] timeArr = fullTime.split("~");
		startTimeButton.setText(timeArr[0]);
		endTimeButton.setText(timeArr[1]);
		activity.dateAndTimeAlert.dismiss();
	}
}
