package com.nornelia.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.nornelia.R;

/**
 * A press highlights this row and sets qingjiagl_wdjt_lx to this leave type. Release closes the
 * popup once.
 */
class AnnualLeaveTouchListener implements View.OnTouchListener {
	final QingjiaActivity activity;

	AnnualLeaveTouchListener(QingjiaActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.qingjiasb_nj.setBackgroundResource(R.drawable.qjsb_bj);
			activity.qingjiagl_wdjt_lx.setText("年假");
			break;
		case MotionEvent.ACTION_UP:
			if (activity.leaveTypePopup != null) {
				activity.leaveTypePopup.dismiss();
				activity.leaveTypePopup = null;
			}
			break;
		}
		// Returning true on ACTION_DOWN is required for the later ACTION_UP to arrive here.
		return true;
	}
}
