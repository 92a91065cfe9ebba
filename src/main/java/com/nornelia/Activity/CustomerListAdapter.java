/*
 * Binds a list of TripInfo objects to item_customer rows. A row is inflated only when the ListView
 * has no recycled view to give. A CustomerViewHolder is stored in the view's tag so recycled rows
 * can be filled again.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornelia.R;
import com.nornelia.model.TripInfo;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {

	final CustomerActivity activity;

	private Context context;
	/**
	 * Must not be null: getCount and getView read it directly.
	 */
	private List items;
	private LayoutInflater inflater;

	public CustomerListAdapter(CustomerActivity activity, Context context,
			List items) {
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
		// Every row reports id 0, so the id passed to item click callbacks tells rows apart by
		// nothing.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerViewHolder holder = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			// Inflated with a null parent, so the layout params from the item root are not
			// applied.
			convertView = inflater.inflate(R.layout.item_customer, null);
			holder = new CustomerViewHolder(activity, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CustomerViewHolder) convertView.getTag();
		}
		// Route goes to the address view, driver to the id view, and plate to the name view.
		holder.getAddressView().setText(
				((TripInfo) items.get(position)).getRoute());
		holder.getIdView().setText(((TripInfo) items.get(position)).getDriver());
		holder.getNameView().setText(
				((TripInfo) items.get(position)).getPlate());
		return convertView;
	}
}
