/*
 * Hands out the three TextViews of one item_glcc row for GlccAdapter.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.TextView;

import com.nornelia.R;

public class GlccViewHolder {
	final glccActivity activity;
	private View view;
	private TextView dateText;
	private TextView destinationText;
	private TextView reasonText;
	
	public GlccViewHolder(glccActivity activity,View view) {
		this.activity = activity;
		this.view = view;
	}
	
	/**
	 * Each getter calls findViewById again on every call; the fields only remember the latest
	 * lookup and are never read back.
	 */
	public TextView getDateText(){
		dateText = (TextView) view.findViewById(R.id.chuchai_ccsj);
		return dateText;
	}
	public TextView getDestinationText(){
		destinationText = (TextView) view.findViewById(R.id.chuchai_ccdd);
		return destinationText;
	}
	public TextView getReasonText(){
		reasonText = (TextView) view.findViewById(R.id.chuchai_ccid);
		return reasonText;
	}
}
