/*
 * The query runs off the UI thread, and GlccHandler receives the outcome. loadTravelList turns the
 * JSON array into DeviceInfo rows and builds a new adapter over the shared list. The back key
 * returns a cancelled result with empty extras.
 */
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
import com.nornelia.model.DeviceInfo;
import com.nornelia.util.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists travel records for AppConfig.phoneNumber. Each load or search clears travelItems and
 * starts GlccQueryTask on a new thread.
 */
public class glccActivity extends Activity implements View.OnClickListener {
	private Button searchButton;
	private EditText searchEdit;
	private ListView travelListView;
	ProgressDialog progressDialog;
	GlccQueryTask queryTask;
	/**
	 * The one list shared by loadTravelList and every adapter built over it; each query clears it
	 * first so rows do not pile up.
	 */
	final List travelItems = new ArrayList();
	Handler resultHandler = new GlccHandler(this);

	private void initViews() {
		travelListView = (ListView) findViewById(R.id.list_chuchai);
		searchButton = (Button) findViewById(R.id.serach_chuchai);
		searchButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.chuchai_search);
		// The edit text does not take focus on touch; the touch listener set next receives the
		// touches.
		searchEdit.setFocusableInTouchMode(false);
		searchEdit.setOnTouchListener(new GlccSearchTouchListener(this));
	}

	/**
	 * Each array element gives one DeviceInfo: startTime goes to imei, backTime to model,
	 * travelPalce to address and travelId to status, each URL-decoded, so "a%20b" becomes "a b".
	 */
	public void loadTravelList(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.setImei(URLDecoder.decode(jsonObject.getString("startTime"), "utf-8"));
				deviceInfo.setModel(URLDecoder.decode(jsonObject.getString("backTime"), "utf-8"));
				deviceInfo.setAddress(URLDecoder.decode(jsonObject.getString("travelPalce"), "utf-8"));
				deviceInfo.setStatus(URLDecoder.decode(jsonObject.getString("travelId"), "utf-8"));
				travelItems.add(deviceInfo);
			}
			// Reached only when the whole array parsed. A JSON error skips this toast but keeps
			// the records added so far.
			if (travelItems.size() == 0) {
				Toast.makeText(this, "本机号码无出差相关信息", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 实例化自定义的Adapter
		GlccAdapter adapter = new GlccAdapter(this, this, travelItems);
		travelListView.setAdapter(adapter);
		travelListView.setOnItemClickListener(new GlccItemClickListener(this));
	}

	/**
	 * Each call starts a new thread; queryTask keeps only the latest task.
	 */
	public void startQuery(String phoneNumber, String travelType) {
		queryTask = new GlccQueryTask(this, phoneNumber, travelType);
		new Thread(queryTask).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The edit text's content is sent as the travel type filter, and an empty box queries
		// everything, as onCreate does.
		case R.id.serach_chuchai:
			String query_type = searchEdit.getText().toString();
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("温馨提示");
			progressDialog.setMessage("正在加载相关数据信息...");
			progressDialog.setCancelable(true);
			progressDialog.setButton("取消", new GlccCancelListener(this));
			progressDialog.show();
			// Cleared before the query starts, so loadTravelList appends to an empty list.
			travelItems.clear();
			startQuery(AppConfig.phoneNumber, query_type);
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in ApplactionBase.activityList.
		ApplactionBase.activityList.add(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_glcc);
		initViews();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("温馨提示");
		progressDialog.setMessage("正在加载相关数据信息...");
		progressDialog.setCancelable(true);
		progressDialog.setButton("取消", new GlccCancelListener(this));
		progressDialog.show();
		travelItems.clear();
		// The first load uses an empty travel type, meaning no filter text.
		startQuery(AppConfig.phoneNumber, "");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_CANCELED with empty "travelPlace" and "travelId" extras, so the
		// caller always finds both keys.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent backIntent = new Intent();
			Bundle returnBackBundle = new Bundle();
			returnBackBundle.putString("travelPlace", "");
			returnBackBundle.putString("travelId", "");
			backIntent.putExtras(returnBackBundle);
			setResult(RESULT_CANCELED, backIntent);
			finish();
			// Returning true consumes the key, so the default back handling does not run as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
