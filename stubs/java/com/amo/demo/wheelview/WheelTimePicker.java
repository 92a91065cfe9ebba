/*
 * Stand-in for a wheel date-time picker library: four NumberPicker wheels (year, month, day, hour of
 * day) found in the given layout by their ids wheel_year, wheel_month, wheel_day and wheel_time.
 * getSelectedTime() gives "Y-M-D-HH:00".
 */
package com.amo.demo.wheelview;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;

public class WheelTimePicker {
	private final PopupWindow popup;
	private final NumberPicker year, month, day, hour;

	public WheelTimePicker(PopupWindow popup, View layout) {
		this.popup = popup;
		year = wheel(layout, "wheel_year");
		month = wheel(layout, "wheel_month");
		day = wheel(layout, "wheel_day");
		hour = wheel(layout, "wheel_time");
	}

	private static NumberPicker wheel(View layout, String name) {
		int id = layout.getResources().getIdentifier(name, "id", layout.getContext().getPackageName());
		return (NumberPicker) layout.findViewById(id);
	}

	/** Sets the wheels to now, sizes the popup to the given width and shows it at the bottom of the button's window. */
	public void initPicker(Button action, int width) {
		Calendar now = Calendar.getInstance();
		year.setMinValue(now.get(Calendar.YEAR) - 1);
		year.setMaxValue(now.get(Calendar.YEAR) + 1);
		year.setValue(now.get(Calendar.YEAR));
		month.setMinValue(1);
		month.setMaxValue(12);
		month.setValue(now.get(Calendar.MONTH) + 1);
		day.setMinValue(1);
		day.setMaxValue(31);
		day.setValue(now.get(Calendar.DAY_OF_MONTH));
		hour.setMinValue(0);
		hour.setMaxValue(23);
		hour.setValue(now.get(Calendar.HOUR_OF_DAY));
		if (width > 0) {
			popup.setWidth(width);
		}
		popup.showAtLocation(action.getRootView(), Gravity.BOTTOM, 0, 0);
	}

	public String getSelectedTime() {
		Calendar picked = Calendar.getInstance();
		picked.clear();
		picked.set(year.getValue(), month.getValue() - 1, 1);
		int days = picked.getActualMaximum(Calendar.DAY_OF_MONTH);
		return year.getValue() + "-" + month.getValue() + "-" + Math.min(day.getValue(), days) + "-"
				+ String.format("%02d:00", hour.getValue());
	}
}
