/*
 * Wraps one inflated item_message row for MessageListAdapter. Each getter looks up its TextView by
 * id within that row on every call and returns it. The instance stays attached to the row through
 * the view's tag.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.TextView;

import com.nornelia.R;

public class MessageViewHolder {
	private View itemView;
	private TextView timeView;
	private TextView titleView;
	private TextView contentView;
	final MessageActivity activity;
	public MessageViewHolder(MessageActivity activity, View view) {
		this.activity=activity;
		itemView = view;
	}

	public TextView getTimeView() {
		timeView = (TextView) itemView.findViewById(R.id.message_fssj);
		return timeView;
	}

	public TextView getTitleView() {
		titleView = (TextView) itemView.findViewById(R.id.message_title);
		return titleView;
	}

	public TextView getContentView() {
		contentView = (TextView) itemView.findViewById(R.id.message_content);
		return contentView;
	}

}
