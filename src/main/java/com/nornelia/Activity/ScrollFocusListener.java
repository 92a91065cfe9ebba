/*
 * On focus, smoothly scrolls the activity's scroll view toward its top and clears the EditText's
 * hint; losing focus changes nothing.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.EditText;

class ScrollFocusListener implements View.OnFocusChangeListener {
	final RenWusbActivity activity;

	ScrollFocusListener(RenWusbActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText et = (EditText) v;
		if (hasFocus) {
			//去掉et的hint信息
			//获得焦点时滚动scrollview
			activity.scrollView.smoothScrollTo(0, -436);
			et.setHint("");
		}
	}
}
