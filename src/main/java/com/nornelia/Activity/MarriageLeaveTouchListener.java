package com.nornelia.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.nornelia.R;

/**
 * A press highlights this row and puts its leave type into qingjiagl_wdjt_lx, whose text is later
 * sent as "type".
 */
class MarriageLeaveTouchListener implements View.OnTouchListener {
	final QingjiaActivity activity;

	MarriageLeaveTouchListener(QingjiaActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.qingjiasb_hj.setBackgroundResource(R.drawable.qjsb_bj);
			activity.qingjiagl_wdjt_lx.setText("婚假");
			break;
		case MotionEvent.ACTION_UP:
			if (activity.leaveTypePopup != null) {
				activity.leaveTypePopup.dismiss();
				activity.leaveTypePopup = null;
			}
			break;
		}
		// Consuming ACTION_DOWN is what makes ACTION_UP reach this listener and close the popup.
		return true;
	}
}
