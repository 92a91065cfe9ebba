/*
 * Decides where startup goes after LoginRequestTask returns the login reply. A JSON reply whose
 * success field is "true" saves the user's settings, requests location, sends a broadcast, opens
 * MianzeActivity and starts push work. Any other reply, a null or empty one, or a parse error
 * sends the user to LoginActivity. In every case InitSystemActivity is finished.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.android.pushservice.PushManager;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.nornelia.util.AppConfig;
import com.nornelia.util.MetaDataReader;

class LoginResultHandler extends Handler {
    final InitSystemActivity activity;

    LoginResultHandler(InitSystemActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        String result = (String) message.obj;
        try {
            if (result != null && !result.equals("")) {
                JSONObject containerObj = new JSONObject(result);
                // getString and getInt throw when a key is missing. A reply lacking success, id,
                // uptime, compid, cph or workday therefore lands in the catch and goes to
                // LoginActivity.
                String success = containerObj.getString("success");
                if (success.equals("true")) {
                    String strUserId = containerObj.getString("id");
                    int uptime = containerObj.getInt("uptime");
                    String strCompId = containerObj.getString("compid");
                    // cph arrives URL-encoded, so it is decoded as UTF-8 before being stored; for
                    // example, "A%20B" becomes "A B".
                    String strPlateNum = URLDecoder.decode(
                            containerObj.getString("cph"), "utf-8");
                    String strWorkDay = containerObj.getString("workday");
                    // The workday string is stored under key workdays in the workday preferences
                    // file. commit writes it synchronously before the code moves on.
                    activity.prefs = activity.getSharedPreferences(
                            "workday", Context.MODE_PRIVATE);
                    activity.prefsEditor = activity.prefs
                            .edit();
                    activity.prefsEditor.putString("workdays",
                            strWorkDay);
                    activity.prefsEditor.commit();
                    AppConfig
                            .saveVehicleSetting(strUserId, uptime,
                                    strPlateNum, strCompId);
                    SharedPreferences gpspref = activity
                            .getSharedPreferences("Gps",
                                    Context.MODE_PRIVATE);
                    // Any nonzero stored Gps flag requests location with true, and the default of
                    // 0 requests it with false. Either way, the main looper is passed to the
                    // request.
                    int flag = gpspref.getInt("Gps", 0);
                    if (flag != 0) {
                        AppConfig.app.requestLocation(true,
                                Looper.getMainLooper());
                    } else {
                        AppConfig.app.requestLocation(false,
                                Looper.getMainLooper());
                    }
                    // Sends a broadcast on com.nornelia.public.action with event_tag "2", and
                    // increments eventCounter alongside it.
                    Intent intent3 = new Intent("com.nornelia.public.action");
                    intent3.putExtra("event_tag", "2");
                    AppConfig.app.sendBroadcast(intent3);
                    AppConfig.app.eventCounter++;
                    Intent intent2 = new Intent(activity,
                            MianzeActivity.class);
                    activity.startActivity(intent2);
                    // finish only marks the activity to close, so the exit-preference write and
                    // the push start below still run after it.
                    activity.finish();
                    activity.exitPrefs = activity.getSharedPreferences(
                            "exit", Context.MODE_PRIVATE);
                    activity.exitPrefsEditor = activity.exitPrefs
                            .edit();
                    // Stores "false" under result in the exit preferences file before push work
                    // starts.
                    activity.exitPrefsEditor.putString("result", "false");
                    activity.exitPrefsEditor.commit();
                    // Push work starts with the api_key value returned by MetaDataReader, using
                    // the application context rather than the finishing activity.
                    PushManager.startWork(activity.getApplicationContext(),
                            0, MetaDataReader.getMetaData(activity, "api_key"));
                } else if (success.equals("0")) {
                    Intent intent1 = new Intent(activity,
                            LoginActivity.class);
                    activity.startActivity(intent1);
                    activity.finish();
                } else {
                    Intent intent1 = new Intent(activity,
                            LoginActivity.class);
                    activity.startActivity(intent1);
                    activity.finish();
                }
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }catch(Exception e1){
                e1.printStackTrace();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
        }
    }
}
