/*
 * Updates SettingInfo's status views from upload broadcasts. Every broadcast sets the time text,
 * and targetType 1 or 2 also fills the GPS or the cell fields and shows a toast.
 */
package com.nornelia.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Date;

class UploadReceiver extends BroadcastReceiver {
	final SettingInfo info;
	UploadReceiver(SettingInfo info) {
		super();
		this.info = info;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// getExtras returns null for an intent without extras, so senders must always attach a
		// bundle.
		String uptime = bundle.getString("time");
		info.timeInfoView.setText(uptime);
		// A missing targetType reads as 0, so only the time text is updated.
		int tid = bundle.getInt("targetType");
		switch (tid) {
		case 1:
			String jd = bundle.getString("jd");
			String wd = bundle.getString("wd");
			info.jdInfoView.setText(jd);
			info.wdInfoView.setText(wd);
			Toast.makeText(info, "正在上传GPS信号", Toast.LENGTH_SHORT).show();
			System.out.println("执行类型为GPS～～～～～已经成功上传数据"+new Date().toString());
			break;
		case 2:
			String cid = bundle.getString("cid");
			String lc = bundle.getString("lac");
			info.cellIdInfoView.setText(cid);
			info.lacInfoView.setText(lc);
			Toast.makeText(info, "正在上传LBS信号", Toast.LENGTH_SHORT).show();
			System.out.println("执行类型为LBS～～～～～已经成功上传数据"+new Date().toString());
			break;
		default:
			break;
		}
	}
}
