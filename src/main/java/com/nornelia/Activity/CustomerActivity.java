package com.nornelia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.nornelia.R;
import com.nornelia.model.TripInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer picker for RenWusbActivity (request 0). A pick returns code 0 with "customer" and
 * "tag" (CustomerItemClickListener); back returns code 1.
 */
public class CustomerActivity extends Activity implements View.OnClickListener {
	ProgressDialog progressDialog;
	Handler handler = new CustomerResultHandler(this);
	Runnable requestTask = new CustomerFetchTask(this);
	/** The rows the list shows; the search narrows it down from allCustomers. */
	List customers = new ArrayList();
	private List allCustomers = new ArrayList();
	private ListView customerListView;
	private EditText searchEdit;
	private CustomerListAdapter adapter;

	/**
	 * Parses a JSON array of customers into TripInfo slots, as CustomerListAdapter reads them:
	 * customerName as plate, customerId as driver, address as route.
	 */
	public void parseCustomers(String result) {
		allCustomers.clear();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject customerJson = (JSONObject) array.get(i);
				TripInfo customer = new TripInfo();
				customer.setPlate(URLDecoder.decode(customerJson.getString("customerName"), "utf-8"));
				customer.setDriver(URLDecoder.decode(customerJson.getString("customerId"), "utf-8"));
				customer.setRoute(URLDecoder.decode(customerJson.getString("address"), "utf-8"));
				allCustomers.add(customer);
			}
			if (allCustomers.size() == 0) {
				Toast.makeText(this, "本机号码无客户信息", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		filterCustomers(searchEdit.getText().toString());
	}

	/** Shows the customers whose name contains the text; "" shows them all. */
	public void filterCustomers(String text) {
		customers.clear();
		for (int i = 0; i < allCustomers.size(); i++) {
			TripInfo customer = (TripInfo) allCustomers.get(i);
			if (customer.getPlate().contains(text)) {
				customers.add(customer);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplactionBase.activityList.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_customer);
		customerListView = (ListView) findViewById(R.id.list_customer);
		adapter = new CustomerListAdapter(this, this, customers);
		customerListView.setAdapter(adapter);
		customerListView.setOnItemClickListener(new CustomerItemClickListener(this));
		searchEdit = (EditText) findViewById(R.id.customer_search);
		// Taps go to CustomerSearchTouchListener, which focuses the field by hand.
		searchEdit.setFocusableInTouchMode(false);
		searchEdit.setOnTouchListener(new CustomerSearchTouchListener(this));
		Button searchButton = (Button) findViewById(R.id.customer_serach);
		searchButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("温馨提示");
		progressDialog.setMessage("正在加载客户信息...");
		progressDialog.setCancelable(false);
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消",
				new CustomerDialogClickListener(this));
		progressDialog.show();
		// Posted with a delay so the cancel button can still remove it.
		handler.postDelayed(requestTask, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_serach:
			filterCustomers(searchEdit.getText().toString());
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back answers code 1, which RenWusbActivity reads as "no customer".
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handler.removeCallbacks(requestTask);
			setResult(1, new Intent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
