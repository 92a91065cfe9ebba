/*
 * Main-thread handler for the reply string from LoginTask. A non-empty JSON body with success
 * "true" does the following: stores the workday string, saves vehicle settings through AppConfig,
 * requests location with a flag taken from the stored Gps setting, broadcasts event tag "2", then
 * opens MianzeActivity and finishes the login screen. A success value of "0", or any other value,
 * shows a toast instead. A null or empty result shows the connection-failure toast.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.nornelia.util.AppConfig;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = (String) msg.obj;
		try {
			if(!(result==null)&&!(result.equals(""))){
				JSONObject loginresult = new JSONObject(result);
				String success = loginresult.getString("success");
				if (success.equals("true")) {
					String userId = loginresult.getString("id");
					int gpsuploadTime = loginresult.getInt("uptime");
					String comayId = loginresult.getString("compid");
					String carNO = loginresult.getString("cph");
					// The plate value arrives URL-encoded, so %-escapes and '+' are turned back
					// into UTF-8 text before it is saved.
					carNO = URLDecoder.decode(carNO,"utf-8");
					String workdays =loginresult.getString("workday");
					activity.prefs = activity.getSharedPreferences("workday", Context.MODE_PRIVATE);
					activity.prefsEditor = activity.prefs.edit();
					activity.prefsEditor.putString("workdays",workdays);
					activity.prefsEditor.commit();
					AppConfig.saveVehicleSetting(userId,gpsuploadTime,carNO,comayId);
					Intent intent = new Intent(activity,MianzeActivity.class);
					int Gps = activity.getSharedPreferences("Gps", Context.MODE_PRIVATE).getInt("Gps", 0);
					// Any nonzero Gps value selects true; a missing key defaults to 0 and selects
					// false.
					if(Gps!=0){
						AppConfig.app.requestLocation(true,Looper.getMainLooper());
					}else{
						AppConfig.app.requestLocation(false,Looper.getMainLooper());
					}
					Intent eventBroadcast = new Intent("com.nornelia.public.action");
					eventBroadcast.putExtra("event_tag", "2");
					AppConfig.app.sendBroadcast(eventBroadcast);
					AppConfig.app.eventCounter++;
					activity.startActivity(intent);
					activity.finish();
				} else if (success.equals("0")) {
					Toast.makeText(activity, "机卡邦定不一致，请联系平台管理员...", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, "该号码在平台未添加...", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(activity, "服务器连接失败，请打开网络...", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
