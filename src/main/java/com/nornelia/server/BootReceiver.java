package com.nornelia.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornelia.Activity.InitSystemActivity;
import com.nornelia.util.AppConfig;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("已经监听到开机服务～～～！ " + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			if (AppConfig.app != null) {
				Intent newIntent = new Intent(context, InitSystemActivity.class);
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(newIntent);
			}
		}
	}

}
