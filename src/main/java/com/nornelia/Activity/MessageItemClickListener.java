/*
 * List click handler that opens MessageitActivity for the tapped row and passes that message's
 * code as the "messageid" extra. The position indexes activity.messages directly, so rows must
 * follow the list's order.
 */
package com.nornelia.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageActivity activity;

	MessageItemClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String msg_id = activity.messages.get(position).getCode();
		Intent intent = new Intent();
		intent.putExtra("messageid", msg_id);
		intent.setClass(activity, MessageitActivity.class);
		activity.startActivity(intent);
	}
}
