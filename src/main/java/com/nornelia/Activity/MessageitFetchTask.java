package com.nornelia.Activity;

import android.os.Message;

import com.nornelia.util.AppConfig;
import com.nornelia.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches one message, the "messageid" extra the list put in the intent, from
 * /messageDetailServlet; the server marks it read. The body goes to activity.handler as what 1;
 * no answer sends 4.
 */
class MessageitFetchTask implements Runnable {
	final MessageitActivity activity;

	MessageitFetchTask(MessageitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String messageId = activity.getIntent().getStringExtra("messageid");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", AppConfig.phoneNumber));
		params.add(new BasicNameValuePair("messageid", messageId));
		String result = HttpUtil.post(AppConfig.serverUrl + "/messageDetailServlet", params);
		if (result == null) {
			activity.handler.sendEmptyMessage(4);
			return;
		}
		Message message = activity.handler.obtainMessage(1, result);
		activity.handler.sendMessage(message);
	}
}
