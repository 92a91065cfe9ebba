/*
 * Binds a ContactRecord list handed in by WdjtActivity to item_wdjt rows, reusing a WdjtViewHolder
 * kept in each row's tag. name is shown through formatDateRange as the leave time, phone as
 * duration, address as leave type and company as approval state.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornelia.R;
import com.nornelia.model.ContactRecord;

import java.util.List;

class WdjtAdapter extends BaseAdapter {
	private Context context;
	private List items;
	final WdjtActivity activity;
	
	public WdjtAdapter(WdjtActivity activity,Context context, List items) {
		super();
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WdjtViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wdjt,
					null);
			holder = new WdjtViewHolder(activity,convertView);
			convertView.setTag(holder);
		} else {
			holder = (WdjtViewHolder) convertView.getTag();
		}
		
		// Passes the raw name string to WdjtActivity's static formatDateRange, which decides how
		// it is displayed.
		holder.getStartTimeText().setText(WdjtActivity.formatDateRange(((ContactRecord) items.get(position)).getName()));
		holder.getDurationText().setText(
				((ContactRecord) items.get(position)).getPhone());
		holder.getLeaveTypeText().setText(
				((ContactRecord) items.get(position)).getAddress());
		// company "0" shows not reviewed, "1" approved, and any other value not approved; company
		// must not be null here.
		String approval = ((ContactRecord) items.get(position)).getCompany();
		TextView ldsh = holder.getApprovalText();
		if (approval.equals("0")) {
			ldsh.setText("未审核");
		} else if (approval.equals("1")) {
			ldsh.setText("已批准");
		} else {
			ldsh.setText("未批准");
		}
		return convertView;
	}
}
