package com.nornelia.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.nornelia.R;

/**
 * A press highlights this row and sets qingjiagl_wdjt_lx to this leave type. Release closes the
 * popup once.
 */
class PersonalLeaveTouchListener implements View.OnTouchListener {
	final QingjiaActivity activity;

	PersonalLeaveTouchListener(QingjiaActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.qingjiasb_sj.setBackgroundResource(R.drawable.qjsb_bj);
			activity.qingjiagl_wdjt_lx.setText("事假");
			break;
		case MotionEvent.ACTION_UP:
			if (activity.leaveTypePopup != null) {
				activity.leaveTypePopup.dismiss();
				activity.leaveTypePopup = null;
			}
			break;
		}
		// Consuming ACTION_DOWN is needed so that ACTION_UP is delivered and closes the popup.
		return true;
	}
}
