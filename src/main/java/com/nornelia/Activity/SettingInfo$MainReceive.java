package com.nornelia.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Handles "com.nornelia.public.action_main". Tag "3" copies the status into statusInfo.tag. Tag
 * "4" closes the progress dialog and shows a toast for the status.
 */
public class SettingInfo$MainReceive extends BroadcastReceiver {
		SettingInfo settingInfo;

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction()
					.equals("com.nornelia.public.action_main")) {
				String event_tag = intent.getStringExtra("event_tag");
				if (event_tag != null) {
					// A missing status reads as -1. That, or any value outside 1 to 5, shows an
					// empty toast.
					int status = intent.getIntExtra("status", -1);
					if (event_tag.equals("3")) {
						if (settingInfo.statusInfo != null)
							settingInfo.statusInfo.tag=status;
					}
					else if (event_tag.equals("4")) {
						settingInfo.progressDialog.dismiss();
						String message = "";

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
						// Status 4 means GPS is off, so the location settings screen is opened
						// after the toast.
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
