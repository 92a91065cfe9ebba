/*
 * Sends one travel application from ChuChaiActivity. SubmitClickListener builds it from the form,
 * SubmitThread posts it with a one-second delay, and CancelSubmitListener can remove it before it
 * runs.
 */
package com.nornelia.Activity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.nornelia.util.AppConfig;

/**
 * Posts a travel insert to /travelServlet and reports to activity.handler. It sends 1 for the
 * exact success body, 2 for any other 200 body, and 3 for a non-200 status or a failed post.
 */
class TravelInsertRunnable implements Runnable {
	final ChuChaiActivity activity;
	/**
	 * run sends AppConfig.phoneNumber as read at run time, not this field.
	 */
	String phone;
	String startTime;
	String backTime;
	String startPlace;
	String travelPlace;
	String explain;
	String money;

	public TravelInsertRunnable(ChuChaiActivity activity, String phone, String startTime, String backTime, String startPlace, String travelPlace, String explain, String money) {
		this.activity = activity;
		this.phone = phone;
		this.startTime = startTime;
		this.backTime = backTime;
		this.startPlace = startPlace;
		this.travelPlace = travelPlace;
		this.explain = explain;
		this.money = money;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(AppConfig.serverUrl + "/travelServlet");

			HttpPost httpPost = new HttpPost(url.toString());
			List nameValuePairs = new ArrayList();
			nameValuePairs.add(new BasicNameValuePair("type", "insert"));
			nameValuePairs.add(new BasicNameValuePair("phone", AppConfig.phoneNumber));// 获取本机号码
			// The time fields hold only a day, so midnight is appended: a start of "D" is posted
			// as "D 00:00:00".
			nameValuePairs.add(new BasicNameValuePair("startTime", startTime + " 00:00:00"));
			nameValuePairs.add(new BasicNameValuePair("startPlace", startPlace));
			// The key "travelPalce" is sent as spelled, and glccActivity reads records back under
			// the same key.
			nameValuePairs.add(new BasicNameValuePair("travelPalce", travelPlace));
			nameValuePairs.add(new BasicNameValuePair("backTime", backTime + " 00:00:00"));

			// A null or empty value is posted as "0", so the field is always present.
			if (money == null || money.equals("")) {
				nameValuePairs.add(new BasicNameValuePair("money", "0"));
			} else {
				nameValuePairs.add(new BasicNameValuePair("money", money));
			}

			// Same rule as money: a missing explanation is posted as "0".
			if (explain == null || explain.equals("")) {
				nameValuePairs.add(new BasicNameValuePair("explain", "0"));
			} else {
				nameValuePairs.add(new BasicNameValuePair("explain", explain));
			}

			HttpEntity requestHttpEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			httpPost.setEntity(requestHttpEntity);
			DefaultHttpClient client = new DefaultHttpClient();
			// Ten seconds each to connect and between reads; a timeout throws and leads to code 3.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);

			HttpResponse httpResponse = client.execute(httpPost);
			int code = httpResponse.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK) {
				String response = EntityUtils.toString(httpResponse.getEntity());
				// The body must match exactly; extra whitespace or another key order yields 2 even
				// when the server succeeded.
				if (response.equals("{\"success\":\"1\"}")) {
					activity.handler.sendEmptyMessage(1);
				} else {
					activity.handler.sendEmptyMessage(2);
				}
			} else {
				activity.handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}

}
