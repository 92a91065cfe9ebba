package com.nornelia.Activity;

import android.os.Message;

import com.nornelia.util.AppConfig;
import com.nornelia.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the expense reports of AppConfig.phoneNumber from /costReportServlet (type list). The
 * body goes to activity.handler as what 1; no answer sends 4.
 */
class ExpenseFetchTask implements Runnable {
	final Fysbgl activity;

	ExpenseFetchTask(Fysbgl activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "list"));
		params.add(new BasicNameValuePair("phone", AppConfig.phoneNumber));
		String result = HttpUtil.post(AppConfig.serverUrl + "/costReportServlet", params);
		if (result == null) {
			activity.handler.sendEmptyMessage(4);
			return;
		}
		Message message = activity.handler.obtainMessage(1, result);
		activity.handler.sendMessage(message);
	}
}
