/*
 * List adapter that renders activity.messages, reading the list on every call so it shows whatever
 * the activity currently holds. getView inflates item_message only for new rows and keeps a
 * MessageViewHolder in the view's tag. Each row shows getContent as the title, getType in the time
 * field and getRemark as the body.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornelia.R;

public class MessageListAdapter extends BaseAdapter {
	private Context context;
	final MessageActivity activity;

	public MessageListAdapter(MessageActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	public int getCount() {
		return activity.messages.size();
	}

	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart; MessageItemClickListener uses the
		// position instead.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		MessageViewHolder holder = null;
		// A recycled convertView already carries its holder in the tag, so no inflation is needed
		// for it.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_message,
					null);
			holder = new MessageViewHolder(activity, view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MessageViewHolder) view.getTag();
		}

		// an empty read flag marks an unread message
		if (activity.messages.get(position).getLevel().equals("")) {
			holder.getTitleView().setTextColor(Color.parseColor("#000000"));
			holder.getTimeView().setTextColor(Color.parseColor("#000000"));
			holder.getContentView().setTextColor(Color.parseColor("#000000"));
			holder.getTitleView().setText(
					activity.messages.get(position).getContent()+ "（未读）");
		} else {
			holder.getTitleView().setTextColor(Color.parseColor("#8A8A8A"));
			holder.getTimeView().setTextColor(Color.parseColor("#8A8A8A"));
			holder.getContentView().setTextColor(Color.parseColor("#8A8A8A"));
			holder.getTitleView().setText(activity.messages.get(position).getContent());
		}

		holder.getTimeView().setText(activity.messages.get(position).getType());
		holder.getContentView().setText(activity.messages.get(position).getRemark());

		return view;
	}
}
