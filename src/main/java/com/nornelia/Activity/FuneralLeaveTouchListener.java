package com.nornelia.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.nornelia.R;

/**
 * A press highlights this row and sets qingjiagl_wdjt_lx to this leave type. Release closes the
 * popup.
 */
class FuneralLeaveTouchListener implements View.OnTouchListener {
	final QingjiaActivity activity;

	FuneralLeaveTouchListener(QingjiaActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.qingjiasb_sangj.setBackgroundResource(R.drawable.qjsb_bj);
			activity.qingjiagl_wdjt_lx.setText("丧假");

			break;
		case MotionEvent.ACTION_UP:
			// The null check and reset make repeated ACTION_UP events harmless after the popup is
			// gone.
			if (activity.leaveTypePopup != null) {
				activity.leaveTypePopup.dismiss();
				activity.leaveTypePopup = null;
			}
			break;
		}
		return true;
	}
}
