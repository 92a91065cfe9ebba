package com.nornelia.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornelia.R;

/**
 * Reads activity.messages live on every call, so the list must not change without notifying the
 * adapter.
 */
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

	public Object getItem(int arg0) {
		return activity.messages.get(arg0);
	}

	public long getItemId(int arg0) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View view = null;
		MessageViewHolder holder = null;
		// Recycled rows must carry the MessageViewHolder tag set in the first branch.
		if (arg1 == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_message,
					null);
			holder = new MessageViewHolder(activity, view);
			view.setTag(holder);
		} else {
			view = arg1;
			holder = (MessageViewHolder) view.getTag();
		}

		// an empty read flag marks an unread message
		if (activity.messages.get(arg0).getLevel().equals("")) {
			// Both branches set every color, because a recycled row may still show the other
			// state's colors.
			holder.getTitleView().setTextColor(Color.parseColor("#000000"));
			holder.getTimeView().setTextColor(Color.parseColor("#000000"));
			holder.getContentView().setTextColor(Color.parseColor("#000000"));
			holder.getTitleView().setText(
					activity.messages.get(arg0).getContent()+ "（未读）");
		} else {
			holder.getTitleView().setTextColor(Color.parseColor("#8A8A8A"));
			holder.getTimeView().setTextColor(Color.parseColor("#8A8A8A"));
			holder.getContentView().setTextColor(Color.parseColor("#8A8A8A"));
			holder.getTitleView().setText(activity.messages.get(arg0).getContent());
		}

		holder.getTimeView().setText(activity.messages.get(arg0).getType());
		holder.getContentView().setText(activity.messages.get(arg0).getRemark());

		return view;
	}
}
