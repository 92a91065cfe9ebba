/*
 * Gives a list row access to its three text views.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.TextView;

import com.nornelia.R;

public class CustomerViewHolder {

	final CustomerActivity activity;

	private View itemView;
	
	private TextView nameView;
	private TextView idView;
	private TextView addressView;

	public CustomerViewHolder(CustomerActivity activity, View itemView) {
		this.activity = activity;
		this.itemView = itemView;
	}

	/**
	 * Each getter calls findViewById again on every call. The field only keeps the last lookup and
	 * is never read back.
	 */
	public TextView getNameView() {
		nameView = (TextView) itemView.findViewById(R.id.customer_name);
		return nameView;
	}

	public TextView getIdView() {
		idView = (TextView) itemView.findViewById(R.id.customer_id);
		return idView;
	}

	public TextView getAddressView() {
		addressView = (TextView) itemView.findViewById(R.id.customer_add);
		return addressView;
	}
}
