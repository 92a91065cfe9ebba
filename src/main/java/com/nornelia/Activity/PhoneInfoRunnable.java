/*
 * Collects phone information from ChaKanActivity, packs it into a Bundle under the keys
 * ChaKanHandler reads, and sends it as a message to refreshHandler.
 */
package com.nornelia.Activity;

import android.os.Bundle;
import android.os.Message;

import com.nornelia.model.ConfigRecord;

import java.util.Map;

class PhoneInfoRunnable implements Runnable {
	final ChaKanActivity activity;

	PhoneInfoRunnable(final ChaKanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Expects collectPhoneInfo to map "phoneInfo" to a ConfigRecord; any other type makes the
		// cast throw.
		Map phoneInfo = activity.collectPhoneInfo();
		ConfigRecord recordList = (ConfigRecord) phoneInfo
				.get("phoneInfo");
		Message message = new Message();
		Bundle bundle = new Bundle();
		// Each bundle key takes the getter named on its line, and ChaKanHandler reads these exact
		// keys, so a change to either side needs the matching change on the other.
		bundle.putString("cid", recordList.getPassword());
		bundle.putString("deviceid", recordList.getAccount());
		bundle.putString("jd", recordList.getApn());
		bundle.putString("jixing", recordList.getServer());
		bundle.putString("lac", recordList.getDeviceId());
		bundle.putString("simserialnumber", recordList.getPort());
		bundle.putString("time", recordList.getPhone());
		bundle.putString("wd", recordList.getApnUser());
		// Turned into a String because ChaKanHandler parses "uploadtype" back with
		// Integer.valueOf.
		bundle.putString("uploadtype", recordList.getSpeedLimit() + "");
		bundle.putInt("jiangesj", recordList.getInterval());
		message.setData(bundle);
		activity.refreshHandler.sendMessage(message);
	}
}
