package com.nornelia.Activity;

import android.os.Message;

import com.nornelia.util.AppConfig;
import com.nornelia.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * CustomerActivity's requestTask: fetches the customers of AppConfig.phoneNumber from
 * /customerServlet. It runs on the thread of the handler it is posted on. The body goes to
 * activity.handler as what 0; no answer sends 4.
 */
class CustomerFetchTask implements Runnable {
	final CustomerActivity activity;

	CustomerFetchTask(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", AppConfig.phoneNumber));
		String result = HttpUtil.post(AppConfig.serverUrl + "/customerServlet", params);
		if (result == null) {
			activity.handler.sendEmptyMessage(4);
			return;
		}
		Message message = activity.handler.obtainMessage(0, result);
		activity.handler.sendMessage(message);
	}
}
