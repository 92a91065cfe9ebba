/*
 * Makes the search field editable only on a finished tap. On ACTION_UP over chuchai_search it
 * toggles the soft keyboard, gives the field focus and clears its hint.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nornelia.R;

class GlccSearchTouchListener implements View.OnTouchListener {
	
	final glccActivity activity;
	
	GlccSearchTouchListener(glccActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.chuchai_search:
				InputMethodManager inputMethodManager = (InputMethodManager) activity.getApplication()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				EditText search = (EditText) v;
				search.setFocusableInTouchMode(true);
				search.requestFocus();
				search.setHint("");
				break;

			default:
				break;
			}
		}
		// Returning true consumes every touch event on every view this listener is attached to, so
		// their own onTouchEvent handling, such as cursor placement, does not run.
		return true;
	}
}
