package com.nornelia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nornelia.R;
import com.nornelia.model.ConfigRecord;
import com.nornelia.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 状态消息: device, cell, last upload and network/GPS state, refreshed every 5 s by
 * PhoneInfoRunnable and ChaKanHandler. The GPS button toggles location, the check button tests
 * the server, the setting button opens SettingInfo.
 */
public class ChaKanActivity extends Activity implements View.OnClickListener {
	TextView phoneCmText, phoneKcmText, phoneNumberText, cidLacText, scjgsjText, latLongText,
			uploadTypeText, uploadTimeText;
	Button gsmStatusButton, gpsStatusButton, gpsButton;
	int gpsFlag;
	Handler refreshHandler = new ChaKanHandler(this);
	Runnable refreshTask = new PhoneInfoRunnable(this);

	/**
	 * "phoneInfo" -> a ConfigRecord in the slots PhoneInfoRunnable maps to bundle keys: the last
	 * location and cell from the "com.nornelia.config" preferences ("无" when missing, upload type
	 * 2 when nothing was uploaded), the device from collectDeviceInfo, the interval in seconds.
	 */
	public Map collectPhoneInfo() {
		SharedPreferences sp = getSharedPreferences("com.nornelia.config", MODE_PRIVATE);
		HashMap deviceInfo = AppConfig.app.collectDeviceInfo();
		ConfigRecord record = new ConfigRecord();
		record.setPassword(sp.getString("cellid_info_textview", "无"));
		record.setAccount((String) deviceInfo.get("deviceid"));
		record.setApn(sp.getString("jd_info_textview", "无"));
		record.setServer((String) deviceInfo.get("jixing"));
		record.setDeviceId(sp.getString("lac_info_textview", "无"));
		record.setPort((String) deviceInfo.get("simserialNumber"));
		record.setPhone(sp.getString("Time_info_textview", "无"));
		record.setApnUser(sp.getString("wd_info_textview", "无"));
		record.setSpeedLimit(sp.getInt("uploadType", 2));
		record.setInterval(AppConfig.reportInterval);
		Map map = new HashMap();
		map.put("phoneInfo", record);
		return map;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplactionBase.activityList.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chakan);
		phoneCmText = (TextView) findViewById(R.id.chakan_sjcm);
		phoneKcmText = (TextView) findViewById(R.id.chakan_sjkcm);
		phoneNumberText = (TextView) findViewById(R.id.chakan_sjhm);
		cidLacText = (TextView) findViewById(R.id.chakan_jzm);
		scjgsjText = (TextView) findViewById(R.id.chakan_scjg);
		latLongText = (TextView) findViewById(R.id.chakan_jwd);
		uploadTypeText = (TextView) findViewById(R.id.chakan_sclx);
		uploadTimeText = (TextView) findViewById(R.id.chakan_scsj);
		gsmStatusButton = (Button) findViewById(R.id.chakan_gsm);
		gpsStatusButton = (Button) findViewById(R.id.chakan_gps_status);
		gpsButton = (Button) findViewById(R.id.chakan_gps);
		gpsFlag = getSharedPreferences("Gps", MODE_PRIVATE).getInt("Gps", 0);
		gpsButton.setBackgroundResource(gpsFlag == 1 ? R.drawable.on : R.drawable.off);
		gpsButton.setOnClickListener(new GpsToggleListener(this));
		findViewById(R.id.chakan_check).setOnClickListener(new NetworkCheckListener(this));
		findViewById(R.id.chakan_setting).setOnClickListener(this);
		new ChaKanRefreshThread(this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chakan_setting:
			startActivity(new Intent(this, SettingInfo.class));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// ChaKanHandler reposts refreshTask after every refresh; stop it with the screen.
		refreshHandler.removeCallbacks(refreshTask);
		super.onDestroy();
	}
}
