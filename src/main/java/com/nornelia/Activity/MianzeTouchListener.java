/*
 * Touch listener that forwards every event on its view to MianzeActivity's gestureDetector and
 * returns whether the detector consumed it.
 */
package com.nornelia.Activity;

import android.view.MotionEvent;
import android.view.View;

class MianzeTouchListener implements View.OnTouchListener{
	final MianzeActivity activity;
	MianzeTouchListener(MianzeActivity activity){
		this.activity = activity;
	}
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}

}
