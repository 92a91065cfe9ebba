package com.nornelia.Activity;

import android.os.Message;

import com.nornelia.util.AppConfig;
import com.nornelia.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Queries the trips of a number from /travelServlet (type query), filtered by the destination
 * text travelType ("" for all). The body goes to activity.resultHandler as what 0; no answer
 * sends 4.
 */
class GlccQueryTask implements Runnable {
	final glccActivity activity;
	private final String plate;
	private final String travelType;

	GlccQueryTask(glccActivity activity, String plate, String travelType) {
		this.activity = activity;
		this.plate = plate;
		this.travelType = travelType;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "query"));
		params.add(new BasicNameValuePair("phone", plate));
		params.add(new BasicNameValuePair("travelPalce", travelType));
		String result = HttpUtil.post(AppConfig.serverUrl + "/travelServlet", params);
		if (result == null) {
			activity.resultHandler.sendEmptyMessage(4);
			return;
		}
		Message message = activity.resultHandler.obtainMessage(0, result);
		activity.resultHandler.sendMessage(message);
	}
}
