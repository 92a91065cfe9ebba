/*
 * Turns the customer_search view into a typing field on tap. It toggles the soft keyboard, gives
 * the field focus and clears its hint.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nornelia.R;

class CustomerSearchTouchListener implements View.OnTouchListener {

	final CustomerActivity activity;

	CustomerSearchTouchListener(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.customer_search:
				// 软键盘
				InputMethodManager manager = (InputMethodManager) activity
						.getApplication().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput opens the keyboard when it is hidden and closes it when it is
				// shown, so a second tap can hide it again.
				manager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The cast assumes the view with id customer_search is an EditText.
				EditText search = (EditText) v;
				search.setFocusableInTouchMode(true);
				search.requestFocus();
				// 隐藏提示
				search.setHint("");
				break;
			}
		}
		// Consumes every touch, so the EditText's own touch handling, such as cursor placement,
		// does not run.
		return true;
	}

}
