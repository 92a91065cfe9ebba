/*
 * Shows the user's leave list. onCreate shows a blocking loading dialog and loadData runs
 * LeaveListFetchTask on a new thread. showList turns the JSON array text into ContactRecord items
 * and binds them through a WdjtAdapter. formatDateRange is a static helper that shortens a
 * "start~end" date range. The menu switches to ChaKanActivity or exits the app.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.nornelia.R;
import com.nornelia.model.ContactRecord;
import com.nornelia.util.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WdjtActivity extends Activity {
	ProgressDialog loadingDialog;
	private ListView listWdjt;
	Handler handler = new WdjtHandler(WdjtActivity.this);

	/**
	 * Input must be "y-m-d~y-m-d": "y1-m1-d1~y2-m2-d2" becomes "m1月d1日-m2月d2日", dropping the
	 * years. A missing "~" or a part without two "-" throws ArrayIndexOutOfBoundsException.
	 */
	public static String formatDateRange(String range) {
		String[] dates = range.split("~");
		String beginDate = dates[0];
		String[] bds = beginDate.split("-");
		beginDate = bds[1] + "月";
		beginDate += bds[2] + "日";
		String endDate = dates[1];
		String[] eds = endDate.split("-");
		endDate = eds[1] + "月";
		endDate += eds[2] + "日";
		return beginDate + "-" + endDate;
	}

	public void clearData() {
	}

	public void showList(String result) {
		listWdjt = (ListView) findViewById(R.id.list_wdjt);
		// A new local list on each call, so reloading replaces the rows instead of adding to them.
		List leaveItems = new ArrayList();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject leaveJson = (JSONObject) array.get(i);
				ContactRecord contact = new ContactRecord();
				// Type becomes address, "Starttime~Overtime" becomes name, and Time_interval
				// becomes phone, all URL-decoded as UTF-8. ispass goes to company without
				// decoding.
				contact.setAddress(URLDecoder.decode(leaveJson.getString("Type"),
						"utf-8"));
				contact.setName(URLDecoder.decode(leaveJson.getString("Starttime")
						, "utf-8") + "~" +  URLDecoder.decode(leaveJson.getString("Overtime")
								, "utf-8"));
				contact.setPhone(URLDecoder.decode(leaveJson.getString("Time_interval"), "utf-8"));
				contact.setCompany(leaveJson.getString("ispass"));
				leaveItems.add(contact);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		WdjtAdapter adapter = new WdjtAdapter(
				WdjtActivity.this, WdjtActivity.this, leaveItems);
		listWdjt.setAdapter(adapter);
	}

	public void loadData() {
		LeaveListFetchTask leaveRequestTask = new LeaveListFetchTask(this);
		new Thread(leaveRequestTask).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplactionBase.activityList.add(this);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wdjt);		
		loadingDialog = new ProgressDialog(WdjtActivity.this);
		loadingDialog.setTitle("温馨提示");
		loadingDialog.setMessage("正在获取相关数据信息...");
		// Not cancelable, so the screen stays blocked until the dialog is dismissed elsewhere.
		loadingDialog.setCancelable(false);
		loadingDialog.show();// 开启加载框

		clearData();
		loadData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.FIRST, 1, 1, "状态消息");
		menu.add(Menu.FIRST + 1, 2, 2, "退出软件");
		return super.onCreateOptionsMenu(menu);
	}
	
	// 点击菜单时,该方法由菜单回调
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Item 1 opens ChaKanActivity and finishes this screen. Item 2, or any other id, exits the
		// app through AppConfig.app.
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent(WdjtActivity.this,
					ChaKanActivity.class);
			startActivity(intent);
			finish();
			break;
		default:// 退出
			AppConfig.app.exitApp();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}


}
