/*
 * Opens the report detail popup for the row position captured at creation. showDetail fills the
 * popup first, then it drops down from the wdbg_activity layout, shifted up by screenHeight.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.LinearLayout;

import com.nornelia.R;

class WdbgItemClickListener implements View.OnClickListener {
	private final int position;
	final WdbgAdapter adapter;
	
	WdbgItemClickListener(WdbgAdapter adapter,int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		LinearLayout layout = (LinearLayout) adapter.activity.findViewById(R.id.wdbg_activity);
		adapter.activity.showDetail(position);
		adapter.activity.popupWindow.showAsDropDown(layout, 0, - adapter.activity.screenHeight);
	}
}
