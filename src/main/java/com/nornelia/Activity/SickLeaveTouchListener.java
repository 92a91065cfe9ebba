package com.nornelia.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.nornelia.R;

/**
 * A press highlights this row and writes its leave type into qingjiagl_wdjt_lx. Release closes the
 * popup.
 */
class SickLeaveTouchListener implements View.OnTouchListener {
	final QingjiaActivity activity;

	SickLeaveTouchListener(QingjiaActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.qingjiasb_bj.setBackgroundResource(R.drawable.qjsb_bj);
			activity.qingjiagl_wdjt_lx.setText("病假");
			break;
		case MotionEvent.ACTION_UP:
			if (activity.leaveTypePopup != null) {
				activity.leaveTypePopup.dismiss();
				activity.leaveTypePopup = null;
			}
			break;
		}
		// Returning true keeps the gesture here, so ACTION_UP arrives and the popup is dismissed.
		return true;
	}
}
