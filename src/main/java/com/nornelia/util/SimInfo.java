package com.nornelia.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM 卡信息。
 */
public class SimInfo {
	/** The SIM's IMSI, or "" when the phone has none. */
	public static String getSubscriberId() {
		TelephonyManager tel = (TelephonyManager) AppConfig.app.getSystemService(Context.TELEPHONY_SERVICE);
		String id = tel.getSubscriberId();
		return id == null ? "" : id;
	}
}
