package com.nornelia.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import com.nornelia.util.AppConfig;

public class BatteryReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			Bundle b = intent.getExtras();
			int level = b.getInt(BatteryManager.EXTRA_LEVEL, -1);
			int scale = b.getInt(BatteryManager.EXTRA_SCALE, -1);
			if ((level >= 0) && (scale > 0)) {
				AppConfig.batteryLevel = level * 100 / scale;
			} else {
				AppConfig.batteryLevel = -1;
			}
		}
	}

}
