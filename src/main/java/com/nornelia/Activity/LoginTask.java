/*
 * Worker that posts userid and spotcode to the server's /loginServlet through HttpUtil.post. It
 * hands the returned string, unchanged, to activity.loginHandler as msg.obj. msg.what stays 0.
 * LoginHandler reads only obj and treats null or empty as a connection failure.
 */
package com.nornelia.Activity;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.nornelia.util.AppConfig;
import com.nornelia.util.HttpUtil;

class LoginTask implements Runnable {
	final LoginActivity activity;

	String userId, spotCode;

	public LoginTask(LoginActivity activity, String userId, String spotCode) {
		this.activity = activity;
		this.userId = userId;
		this.spotCode = spotCode;
	}

	public void run() {
		String url = "";
		String serverPath = AppConfig.serverUrl;
		serverPath += "/loginServlet";
		url = serverPath;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid",userId));
		nameValuePairs.add(new BasicNameValuePair("spotcode",spotCode));
		String result = HttpUtil.post(url,nameValuePairs);
		Message msg = new Message();
		msg.obj = result;
		activity.loginHandler.sendMessage(msg);
	}
}
