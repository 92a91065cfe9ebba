package com.nornelia.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.nornelia.R;

/**
 * A press highlights this row and writes its leave type into qingjiagl_wdjt_lx. Release closes the
 * popup once.
 */
class MaternityLeaveTouchListener implements View.OnTouchListener {
	final QingjiaActivity activity;

	MaternityLeaveTouchListener(QingjiaActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.qingjiasb_cj.setBackgroundResource(R.drawable.qjsb_bj);
			activity.qingjiagl_wdjt_lx.setText("产假");
			break;
		case MotionEvent.ACTION_UP:
			if (activity.leaveTypePopup != null) {
				activity.leaveTypePopup.dismiss();
				activity.leaveTypePopup = null;
			}
			break;
		}
		// Returning true on ACTION_DOWN is required, or ACTION_UP never arrives and the popup
		// stays open.
		return true;
	}

}
