/*
 * Shows one of two screens depending on AppConfig.isStartSeviceFlag. When the flag is set, it
 * broadcasts event_tag "1", waits one second, and shows the phone, model, GPS, network and
 * last-location values; the location values come from shared preferences. In that mode it also
 * registers an UploadReceiver, which onDestroy unregisters. When the flag is not set, it shows an
 * editor holding the phone number and report interval, saved through SettingSaveListener. The
 * nested MainReceive reacts to result broadcasts by updating statusInfo or closing the progress
 * dialog with a toast.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nornelia.R;
import com.nornelia.util.AppConfig;

import java.util.HashMap;

public class SettingInfo extends Activity 
{
	/**
	 * Action string the UploadReceiver is registered for in the status screen.
	 */
	static String receiverAction="com.showupdategpsInfo.receiverAction";
	LocationUploadThread statusInfo = null;
	private MainReceive mainReceive = null;
	EditText updateTimeEdit;
	EditText modelEdit;
	Button saveButton;
    TextView phoneInfoView;
    TextView phoneCmInfoView;
    TextView jdInfoView ;
	TextView wdInfoView ;
	TextView jixingInfoView ;
	TextView isGpsView ;
	TextView isInternetView ;
	TextView timeInfoView ;
	TextView cellIdInfoView ;
    TextView lacInfoView ;
	ProgressDialog progressDialog;
	UploadReceiver receiver1 = null;
	public int eventFlag=0;
    
	/**
	 * Attached to the save button in initSettingView.
	 */
	View.OnClickListener listener=new SettingSaveListener(this);
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// receiver1 is registered only in the status screen, so the null check stops the settings
		// screen from unregistering a receiver it never registered.
		if (receiver1 != null) {
			unregisterReceiver(receiver1);
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("正在进行初始化创建函数............");
		super.onCreate(savedInstanceState);
		// The service flag decides the layout. The broadcast also increments
		// AppConfig.app.eventCounter.
		if (AppConfig.isStartSeviceFlag)
		{
			Intent i = new Intent("com.nornelia.public.action");
			i.putExtra("event_tag","1");
			AppConfig.app.sendBroadcast(i);
			AppConfig.app.eventCounter++;
			// Blocks the calling thread for one second after the broadcast, before the layout is
			// set.
			SystemClock.sleep(1000);
			setContentView(R.layout.view_showlbsorgps_info);
			initShowView();
			
		} else {
			setContentView(R.layout.view_setting_info);
			this.setTitle(R.string.settingActivityTitle);
			initSettingView();
		}
	}

	/**
	 * Registers receiver1 for receiverAction. The coordinates, time, cell ID and LAC come from the
	 * "com.nornelia.config" preferences, with "无" for any missing key.
	 */
	private void initShowView() {
		IntentFilter filter1 = new IntentFilter(SettingInfo.receiverAction);
		receiver1 = new UploadReceiver(SettingInfo.this);
		SettingInfo.this.registerReceiver(receiver1, filter1);
		
        
		phoneInfoView=(TextView)findViewById(R.id.shoujih_info_textview);
		phoneCmInfoView=(TextView)findViewById(R.id.shoujicm_info_textview);
		jdInfoView =(TextView)findViewById(R.id.jd_info_textview);
		wdInfoView =(TextView)findViewById(R.id.wd_info_textview);
		jixingInfoView =(TextView)findViewById(R.id.jixing_info_textview);
		isGpsView =(TextView)findViewById(R.id.isgps_info_textview);
		isInternetView =(TextView)findViewById(R.id.isinternet_info_textview);
		timeInfoView =(TextView)findViewById(R.id.Time_info_textview);
		cellIdInfoView =(TextView)findViewById(R.id.cellid_info_textview);
		lacInfoView =(TextView)findViewById(R.id.lac_info_textview);

		 /*
		   * 通过sp获取的定位信息
		   */
		  SharedPreferences sp=AppConfig.app.getSharedPreferences("com.nornelia.config", Context.MODE_PRIVATE);
	      String JdName = sp.getString("jd_info_textview", "无");
	      String WdName = sp.getString("wd_info_textview", "无");
	      String TimeName = sp.getString("Time_info_textview", "无");
	      String CellName = sp.getString("cellid_info_textview", "无");
	      String LacName = sp.getString("lac_info_textview", "无");
	      
		   /* 获取其他几个信息：设备号，机型*/
		  ApplactionBase application =AppConfig.app;
		  /*
		   * 从applaction取出其他几个信息
		   */
		   HashMap<String, String> infoMap =application.collectDeviceInfo();
		   String JiXingName = infoMap.get("jixing");
		   String PhoneNumber = infoMap.get("deviceid");
		   
			 /*
			  * 显示车牌号
			  */
		 phoneInfoView.setText(AppConfig.phoneNumber);
		 phoneCmInfoView.setText(PhoneNumber);
		 jixingInfoView.setText(JiXingName);
		 // GPS and network state are checked once here, shown as "是" or "否", and not refreshed
		 // afterwards.
		 boolean isGpsExsit=ApplactionBase.isGpsEnabled(this);
		 boolean isNet=ApplactionBase.isNetworkAvailable(this);
		 String Issgpsexist=isGpsExsit?"是":"否";
		 String Isinternet=isNet?"是":"否";
		 isGpsView.setText(Issgpsexist);
		 isInternetView.setText(Isinternet);
		 jdInfoView.setText(JdName);
		 wdInfoView.setText(WdName);
		 cellIdInfoView.setText(CellName);
		 lacInfoView.setText(LacName);
		 timeInfoView.setText(TimeName);
	}

	private void initSettingView() {
		updateTimeEdit = (EditText) findViewById(R.id.update_time);
		modelEdit = (EditText) findViewById(R.id.benjihao_edit);
		saveButton = (Button) findViewById(R.id.View_setting_info_save);
		saveButton.setOnClickListener(listener);
		// Fills the fields with the current config before the interval field and its label are
		// made visible.
		fillSettingInfo();
		updateTimeEdit.setVisibility(View.VISIBLE);
		View tv = findViewById(R.id.update_time_lab);
		tv.setVisibility(View.VISIBLE);
	}

	private void fillSettingInfo() {
		modelEdit.setText(AppConfig.phoneNumber);
		// The interval is shown as text, so SettingSaveListener is left to read it back from text.
		updateTimeEdit.setText(String.valueOf(AppConfig.reportInterval));
	}

	/**
	 * Handles "com.nornelia.public.action_main". Tag "3" copies the status into statusInfo.tag. Tag
	 * "4" closes the progress dialog and shows a toast for the status.
	 */
	public static class MainReceive extends BroadcastReceiver {
		SettingInfo settingInfo;

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction()
					.equals("com.nornelia.public.action_main")) {
				String event_tag = intent.getStringExtra("event_tag");
				if (event_tag != null) {
					// A missing "status" extra reads as -1.
					int status = intent.getIntExtra("status", -1);
					if (event_tag.equals("3")) {
						if (settingInfo.statusInfo != null)
							settingInfo.statusInfo.tag=status;
					}
					else if (event_tag.equals("4")) {
						settingInfo.progressDialog.dismiss();
						String message = "";

						// Statuses outside 1 to 5 leave the message empty, so an empty toast is
						// shown.
						switch (status) {
						case 1:
							message = "发送成功!";
							break;
						case 2:
							message = "GPS定位信息发送失败，请重试!";
							break;
						case 3:
							message = "GPS定位超时，请到空旷或者室入进行定位!";
							break;
						case 4:
							message = "GPS已关闭，请打开GPS再进行定位!";
							break;
						case 5:
							message = "未知错误!";
							break;
						}
						Toast.makeText(settingInfo, message,
								Toast.LENGTH_LONG).show();
						// Status 4 also opens the system location settings after the toast.
						if (status == 4) {
							Intent intent1 = new Intent(
									android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							settingInfo.startActivity(intent1);
						}
					}
				}
			}
		}
	}
}
