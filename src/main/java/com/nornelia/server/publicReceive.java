package com.nornelia.server;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nornelia.util.AppConfig;

public class publicReceive extends BroadcastReceiver{
	SharedPreferences preferences;
	private static double[] lastCoordinates = {0,0};
	private Context appContext = null;
    AlarmManager alarmManager =null;
    PendingIntent alarmIntent =null;
	protected void killApp(Context context, int eventCode, long started) {
		if(alarmManager!=null){
			alarmManager.cancel(alarmIntent);
		}
		AppConfig.app.exitApp();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;
		String action = intent.getAction();
		preferences = context.getSharedPreferences("exit", Context.MODE_PRIVATE);
		String result = preferences.getString("result", null);
		String eventTag = intent.getStringExtra("event_tag");
		if(eventTag.equals("1")){
			killApp(context, 2,
					AppConfig.getReportIntervalMillis());
		}else if (eventTag.equals("3")) {
			System.out.println("GPS状态改变");
			GpsRunServer.gpsStatus = intent.getIntExtra("status", -1);
		}else if(!"true".equals(result)){
			if ("com.nornelia.public.action".equals(action)) {
				String content = intent
						.getStringExtra("event_tag");
					// 结束应用进程
					if (content.equals("1")) {
						System.out.println("正在启动闹钟..............");
						killApp(context, 2,
								AppConfig.getReportIntervalMillis());
					}
					// 接收到开始执行GPS操作线程消息,开始执行闹钟
					else if (content.equals("2")) {
						Intent runServer = new Intent(context,
								GpsRunServer.class);
						alarmManager = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);
						alarmIntent = PendingIntent.getService(context, 0,
								runServer, 0);
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0,
								AppConfig.getReportIntervalMillis(), alarmIntent);
						System.out.println("开始执行GPS操作线程..............");
					}
					// GPS状态改变
					else if (content.equals("3")) {
						System.out.println("GPS状态改变");
						GpsRunServer.gpsStatus = intent
								.getIntExtra("status", -1);
					}
			}
		}
		
	}

}
