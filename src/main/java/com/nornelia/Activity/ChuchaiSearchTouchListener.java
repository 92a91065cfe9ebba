/*
 * Opens the trip record picker (glccActivity) when a touch on the chuchai_search view ends, and
 * lets FeiYongActivity handle the reply in onActivityResult with request code 0.
 */
package com.nornelia.Activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.nornelia.R;

class ChuchaiSearchTouchListener implements View.OnTouchListener {

	final FeiYongActivity activity;

	ChuchaiSearchTouchListener(FeiYongActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the finger lift acts, so one tap starts the picker once and not on both down and
		// up.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.chuchai_search:
				Intent intent = new Intent(activity,
						glccActivity.class);
				activity.startActivityForResult(intent, 0);
				break;
			}
		}
		// Returns true for every event, so this listener takes all touches on the view.
		return true;
	}

}
