/*
 * Holds one row's root view and its Ccsqjl owner for list use. Each getter looks up its TextView
 * by id on every call and stores it in the matching field, so the lookup is repeated rather than
 * cached.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.TextView;

import com.nornelia.R;

public class ChuChaiViewHolder {
	final Ccsqjl activity;
	private View rootView;
	/**
	 * Each of these fields is set only by its own getter, so it stays null until that getter has
	 * run once.
	 */
	private TextView startTimeView,startPlaceView,endPlaceView,returnTimeView,approvalStatusView,travelReasonView;
	
	public ChuChaiViewHolder(Ccsqjl activity, View view) {
		this.activity = activity;
		this.rootView = view;
	}

	public TextView getStartTimeView() {
		startTimeView = (TextView) rootView.findViewById(R.id.chuchai_cfsj);
		return startTimeView;
	}

	public TextView getStartPlaceView() {
		startPlaceView = (TextView) rootView.findViewById(R.id.chuchai_cfdd);
		return startPlaceView;
	}

	public TextView getEndPlaceView() {
		endPlaceView = (TextView) rootView.findViewById(R.id.chuchai_ccdd);
		return endPlaceView;
	}

	public TextView getReturnTimeView() {
		returnTimeView = (TextView) rootView.findViewById(R.id.chuchai_fhsj);
		return returnTimeView;
	}

	public TextView getApprovalStatusView() {
		approvalStatusView = (TextView) rootView.findViewById(R.id.chuchai_spzt);
		return approvalStatusView;
	}

	public TextView getTravelReasonView() {
		travelReasonView = (TextView) rootView.findViewById(R.id.chuchai_ccys);
		return travelReasonView;
	}

}
