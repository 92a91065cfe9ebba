/*
 * Adapts the DeviceInfo list handed in by glccActivity, showing a date, a destination and a reason
 * per row. The adapter keeps the list reference it is given, so later changes to that list appear
 * after notifyDataSetChanged.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornelia.R;
import com.nornelia.model.DeviceInfo;

import java.util.List;

public class GlccAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private LayoutInflater inflater;
	final glccActivity activity;
	
	public GlccAdapter(glccActivity activity,Context context, List items) {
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
		return 0;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		GlccViewHolder holder;
		if (convertView == null) {
			// The inflater is created only when a new row has to be inflated, and is then kept in
			// a field.
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_glcc, null);
			holder = new GlccViewHolder(activity,convertView);
			convertView.setTag(holder);
		} else {
			holder = (GlccViewHolder) convertView.getTag();
		}
		
		// Only the first ten characters of imei are shown as the date, e.g. "abcdefghijkl" shows
		// as "abcdefghij"; an imei shorter than ten characters throws
		// StringIndexOutOfBoundsException.
		holder.getDateText().setText(((DeviceInfo) items.get(position)).getImei().substring(0, 10));
		holder.getDestinationText()
				.setText(((DeviceInfo) items.get(position)).getAddress());
		holder.getReasonText()
				.setText(((DeviceInfo) items.get(position)).getStatus());
		return convertView;
	}
}
