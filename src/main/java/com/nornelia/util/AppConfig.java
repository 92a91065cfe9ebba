package com.nornelia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornelia.Activity.ApplactionBase;

/**
 * 全局配置：服务器地址、本机号码和上报间隔，保存在 "com.nornelia.config" 中。
 */
public class AppConfig {
	public static ApplactionBase app;
	/** Base of every servlet path; from the manifest meta-data "server_url". */
	public static String serverUrl;
	/** The user's own number, sent as userid/phone/shoujihao. */
	public static String phoneNumber;
	/** The plate ("cph") shown in the main menu's welcome line. */
	public static String vehicleNo;
	/** Battery level in percent, -1 when unknown. */
	public static int batteryLevel = -1;
	/** Location upload interval in seconds. */
	public static int reportInterval = 60;
	public static boolean gpsServiceStarted = false;
	public static boolean isStartSeviceFlag = false;

	private static SharedPreferences prefs() {
		return app.getSharedPreferences("com.nornelia.config", Context.MODE_PRIVATE);
	}

	public static void init(ApplactionBase application) {
		app = application;
		serverUrl = MetaDataReader.getMetaData(application, "server_url");
		SharedPreferences prefs = prefs();
		phoneNumber = prefs.getString("benjihao", "");
		vehicleNo = prefs.getString("cph", "");
		reportInterval = prefs.getInt("uptime", reportInterval);
	}

	public static long getReportIntervalMillis() {
		return reportInterval * 1000L;
	}

	/** Saves the UDP target that sendLocationUdp reads. */
	public static void saveServerAddress(String addr, String port) {
		prefs().edit().putString("SocketAddress", addr).putString("SocketPort", port).commit();
	}

	public static void saveSetting(String number, int interval) {
		phoneNumber = number;
		reportInterval = interval;
		prefs().edit().putString("benjihao", number).putInt("uptime", interval).commit();
	}

	/** Saves what a login returned; the number is kept for the next start's automatic login. */
	public static void saveVehicleSetting(String id, int uptime, String cph, String compid) {
		saveSetting(id, uptime);
		vehicleNo = cph;
		prefs().edit().putString("cph", cph).putString("compid", compid).commit();
	}
}
