/*
 * Clears an EditText's hint when it gains focus; losing focus does not restore the hint, since
 * nothing here sets it back.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.EditText;

class HintClearFocusListener implements View.OnFocusChangeListener {
	final RenWusbActivity activity;

	HintClearFocusListener(RenWusbActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText et = (EditText) v;
		if (hasFocus) {
			et.setHint("");
		}
	}
}
