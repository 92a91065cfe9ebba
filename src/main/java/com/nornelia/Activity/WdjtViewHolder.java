/*
 * Hands out the four TextViews of one item_wdjt row for WdjtAdapter.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.TextView;

import com.nornelia.R;

public class WdjtViewHolder {
	private TextView startTimeText;
	private TextView leaveTypeText;
	private TextView durationText;
	private TextView approvalText;
	private View view;
	final WdjtActivity activity;
	
	public WdjtViewHolder(WdjtActivity activity,View view) {
		this.activity = activity;
		this.view = view;
	}
	
	/**
	 * Each getter repeats findViewById on every call; the fields hold only the latest lookup and
	 * are never read back, so every bind does one lookup per getter call.
	 */
	public TextView getStartTimeText(){
		startTimeText = (TextView) view.findViewById(R.id.wdjt_qjsj);
		return startTimeText;
	}
	public TextView getLeaveTypeText(){
		leaveTypeText = (TextView) view.findViewById(R.id.wdjt_qjlx);
		return leaveTypeText;
	}
	public TextView getDurationText(){
		durationText = (TextView) view.findViewById(R.id.wdjt_qjsd);
		return durationText;
	}
	public TextView getApprovalText(){
		approvalText = (TextView) view.findViewById(R.id.wdjt_ldsh);
		return approvalText;
	}
}
