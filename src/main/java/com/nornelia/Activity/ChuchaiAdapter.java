/*
 * Feeds Ccsqjl's tripList into a ListView, reading the list from the activity on every call, so
 * changes to that list show up after notifyDataSetChanged. Each row keeps a ChuChaiViewHolder in
 * its tag. DeviceInfo fields are read as trip fields, and the owner field is turned into an
 * approval label.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornelia.R;
import com.nornelia.model.DeviceInfo;

public class ChuchaiAdapter extends BaseAdapter {
	private Context context;
	final Ccsqjl activity;
	
	public ChuchaiAdapter(Ccsqjl activity,Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.tripList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.tripList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart; use the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChuChaiViewHolder holder;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// holder attached with setTag; recycled rows get their holder back from getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_chuchai, null);
			holder = new ChuChaiViewHolder(activity,convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChuChaiViewHolder) convertView.getTag();
		}
		
		// Mapping used per row: imei goes to the start time view, phone to start place, address to
		// end place, model to return time and remark to reason.
		holder.getStartTimeView().setText(((DeviceInfo) activity.tripList.get(position)).getImei());
		holder.getStartPlaceView().setText(((DeviceInfo) activity.tripList.get(position)).getPhone());
		holder.getEndPlaceView().setText(((DeviceInfo) activity.tripList.get(position)).getAddress());
		holder.getReturnTimeView().setText(((DeviceInfo) activity.tripList.get(position)).getModel());
		holder.getTravelReasonView().setText(
				((DeviceInfo) activity.tripList.get(position)).getRemark());
		// owner holds the approval state: "0" shows unapproved, "1" approved, and any other value,
		// including an empty string, shows rejected. owner must not be null here.
		if (((DeviceInfo) activity.tripList.get(position)).getOwner().equals("0")) {
			holder.getApprovalStatusView().setText("未审批");
		} else if (((DeviceInfo) activity.tripList.get(position)).getOwner().equals("1")) {
			holder.getApprovalStatusView().setText("已批准");
		} else {
			holder.getApprovalStatusView().setText("不批准");
		}
		return convertView;
	}
}
