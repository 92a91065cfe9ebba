/*
 * Fills the ChaKanActivity status screen from the Bundle in each message, with the texts, the
 * network and GPS indicator images and the upload type, and then schedules the next refresh on
 * refreshHandler.
 */
package com.nornelia.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nornelia.R;
import com.nornelia.util.AppConfig;

class ChaKanHandler extends Handler {
	final ChaKanActivity activity;

	public ChaKanHandler(ChaKanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		activity.phoneCmText.setText("手机串号：" + bundle.getString("deviceid"));
		// Drops the last two characters of "simserialnumber"; a value shorter than two characters
		// makes substring throw.
		activity.phoneKcmText.setText("手机卡串号："
				+ bundle.getString("simserialnumber").substring(0,
						bundle.getString("simserialnumber").length() - 2));
		activity.phoneNumberText.setText("用户手机号码："
				+ AppConfig.phoneNumber);
		activity.cidLacText.setText("基站码: lac=" + bundle.getString("lac")
				+ ",cid=" + bundle.getString("cid"));
		// "jiangesj" is in seconds and is shown in whole minutes by integer division, so 300 gives
		// 5 and 90 gives 1.
		activity.scjgsjText.setText("上传间隔时间："
				+ (bundle.getInt("jiangesj") / 60) + "分钟");
		String longitude = bundle.getString("jd");
		String latitude = bundle.getString("wd");
		// Each coordinate is cut to at most eight characters, so "116.40739" shows as "116.4073".
		activity.latLongText.setText("经纬度："
				+ (longitude.length() > 8 ? longitude.substring(0, 8)
						: longitude)
				+ ","
				+ (latitude.length() > 8 ? latitude.substring(0, 8) : latitude));
		// Integer.valueOf throws on a non-numeric "uploadtype"; 2 shows the none text, 0 shows LBS
		// and any other number shows GPS.
		int uploadType = Integer.valueOf(bundle.getString("uploadtype"));
		if (uploadType == 2) {
			activity.uploadTypeText.setText("无");
		} else {
			activity.uploadTypeText.setText("最后上传类型："
					+ (uploadType == 0 ? "LBS" : "GPS"));
		}
		activity.uploadTimeText.setText("最后上传时间：" + bundle.getString("time"));
		boolean netWorkIsOpen = AppConfig.app.isNetworkAvailable(activity);
		boolean gpsIsOpen = AppConfig.app.isGpsEnabled(activity);
		if (netWorkIsOpen) {
			activity.gsmStatusButton.setBackgroundResource(R.drawable.ztxx_kq);
		} else {
			activity.gsmStatusButton.setBackgroundResource(R.drawable.ztxx_gb);
		}
		if (gpsIsOpen) {
			activity.gpsStatusButton.setBackgroundResource(R.drawable.ztxx_kq);
		} else {
			activity.gpsStatusButton.setBackgroundResource(R.drawable.ztxx_gb);
		}
		// Each handled message queues refreshTask again five seconds later, so the screen keeps
		// refreshing for as long as messages arrive here.
		activity.refreshHandler.postDelayed(activity.refreshTask, 5000);
		super.handleMessage(msg);
	}

}
