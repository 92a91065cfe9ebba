/*
 * Does the blocking post on whichever thread runs it and touches no view, reporting only by
 * messages to activity.handler.
 */
package com.nornelia.Activity;

import android.os.Message;

import com.nornelia.util.AppConfig;
import com.nornelia.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the message list of AppConfig.phoneNumber from /messageServlet. The body goes to
 * activity.handler as what 1; no answer sends 4.
 */
class MessageFetchTask implements Runnable {
	final MessageActivity activity;

	MessageFetchTask(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", AppConfig.phoneNumber));
		String result = HttpUtil.post(AppConfig.serverUrl + "/messageServlet", params);
		// Only null counts as no answer; an empty body is still sent as what 1.
		if (result == null) {
			activity.handler.sendEmptyMessage(4);
			return;
		}
		// obtainMessage takes a pooled Message with obj set to the body.
		Message message = activity.handler.obtainMessage(1, result);
		activity.handler.sendMessage(message);
	}
}
