package com.nornelia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.nornelia.R;
import com.nornelia.model.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出差记录: the trip requests of this number with their approval state.
 */
public class Ccsqjl extends Activity {
	ProgressDialog progressDialog;
	private ListView tripListView;
	List tripList = new ArrayList();
	Handler handler = new CcsqjlHandler(this);

	/**
	 * Parses a JSON array of trips into DeviceInfo slots, as ChuchaiAdapter reads them: startTime
	 * as imei, startPlace as phone, travelPalce as address, backTime as model, explain as remark,
	 * ispass as owner. Records parsed before an error are still shown.
	 */
	public void showTrips(String result) {
		tripListView = (ListView) findViewById(R.id.list_ccsqjl);
		tripList.clear();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject tripJson = (JSONObject) array.get(i);
				DeviceInfo trip = new DeviceInfo();
				trip.setImei(URLDecoder.decode(tripJson.getString("startTime"), "utf-8"));
				trip.setPhone(URLDecoder.decode(tripJson.getString("startPlace"), "utf-8"));
				trip.setAddress(URLDecoder.decode(tripJson.getString("travelPalce"), "utf-8"));
				trip.setModel(URLDecoder.decode(tripJson.getString("backTime"), "utf-8"));
				trip.setRemark(URLDecoder.decode(tripJson.getString("explain"), "utf-8"));
				trip.setOwner(tripJson.getString("ispass"));
				tripList.add(trip);
			}
			if (tripList.size() == 0) {
				Toast.makeText(this, "本机号码无出差记录", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		tripListView.setAdapter(new ChuchaiAdapter(this, this));
	}

	public void loadTrips() {
		new Thread(new CcsqjlFetchTask(this)).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplactionBase.activityList.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ccsqjl);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("温馨提示");
		progressDialog.setMessage("正在获取相关数据信息...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		loadTrips();
	}
}
