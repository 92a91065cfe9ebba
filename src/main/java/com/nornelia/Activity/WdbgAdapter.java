/*
 * Shows WdbgActivity's reportItems, read from the activity on each call, with a time, a content
 * line and one of two picture buttons per row. ReportRecord's name, phone and email fields supply
 * the time, the content and the picture URL.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.nornelia.R;
import com.nornelia.model.ReportRecord;

public class WdbgAdapter extends BaseAdapter {
	
	private Context context;
	final WdbgActivity activity;
	
	public WdbgAdapter(WdbgActivity activity,Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.reportItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.reportItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WdbgViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wdbg,
					null);
			holder = new WdbgViewHolder(activity,convertView);
			convertView.setTag(holder);
		} else {
			holder = (WdbgViewHolder) convertView.getTag();
		}

		holder.getTimeText().setText(((ReportRecord) activity.reportItems.get(position)).getName());
		holder.getContentText()
				.setText(((ReportRecord) activity.reportItems.get(position)).getPhone());
		// The text after the last '/' of the URL decides which button shows; for a URL with no
		// '/', lastIndexOf gives -1 and the whole string is used, e.g. "no" stays "no".
		String url = ((ReportRecord) activity.reportItems.get(position)).getEmail();
		// 图片地址以 "no" 结尾表示没有图片
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		Button picture = holder.getPictureButton();
		Button picture1 = holder.getPicture2Button();
		// Exactly one of the two buttons is visible per row, and both visibilities are set on
		// every bind because a recycled row keeps the state of its previous item.
		if (fileName.equals("no")) {
			picture.setVisibility(View.GONE);
			picture1.setVisibility(View.VISIBLE);
		} else {
			picture1.setVisibility(View.GONE);
			picture.setVisibility(View.VISIBLE);
			// A new listener is set on each bind, so a recycled button opens the detail for its
			// current position rather than an old one.
			picture.setOnClickListener(new WdbgItemClickListener(WdbgAdapter.this,position));
		}
		return convertView;
	}
}
