/*
 * Submits one expense report from the fee form. The constructor keeps the entered strings, and
 * run() turns blanks into "0", reads the trip link and type from the activity, and posts the form.
 * SubmitDelayThread queues it on activity.handler, SubmitCancelListener can remove it before it
 * starts, and FeiYongHandler turns the result code into a toast and closes the progress dialog.
 */
package com.nornelia.Activity;

import com.nornelia.util.AppConfig;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Posts one expense report as a UTF-8 form and sends 1 (success), 2 (other body) or 3 (non-200) to
 * activity.handler. Any exception, timeouts included, is sent as 3 too.
 */
class CostReportSubmitTask implements Runnable {
	final FeiYongActivity activity;
	String phone;
	String hotelMoney;
	String trafficMoney;
	String travelAllowance;
	String otherMoney;
	String explanation;
	/**
	 * Holds the trip search text; it is stored here but not added to the posted form.
	 */
	String reserved;
	String money;

	public CostReportSubmitTask(FeiYongActivity activity, String phone,
			String hotelMoney, String trafficMoney, String travelAllowance,
			String otherMoney, String explanation, String reserved, String money) {
		this.activity = activity;
		this.phone = phone;
		this.hotelMoney = hotelMoney;
		this.trafficMoney = trafficMoney;
		this.travelAllowance = travelAllowance;
		this.otherMoney = otherMoney;
		this.explanation = explanation;
		this.reserved = reserved;
		this.money = money;
	}

	@Override
	public void run() {
		URL url;
		try {
			url = new URL(AppConfig.serverUrl + "/costReportServlet");
			HttpPost post = new HttpPost(url.toString());
			List params = new ArrayList();
			// Blank or null amounts go to the server as "0". For example, lodging "" and traffic
			// "35" post hotelMoney=0 and trafficMoney=35.
			if (hotelMoney == null || hotelMoney.equals("")) {
				hotelMoney = "0";
			}
			if (trafficMoney == null || trafficMoney.equals("")) {
				trafficMoney = "0";
			}
			if (travelAllowance == null || travelAllowance.equals("")) {
				travelAllowance = "0";
			}
			if (otherMoney == null || otherMoney.equals("")) {
				otherMoney = "0";
			}
			// This writes to the shared activity field, not to a local copy, so the "0" remains on
			// activity.tripId after this submit.
			if (activity.tripId == null || activity.tripId.equals("")) {
				activity.tripId = "0";

			}
			if (explanation == null || explanation.equals("")) {
				explanation = "0";
			}
			if (money == null || money.equals("")) {
				money = "0";
			}
			// Daily-type reports (remark "0") always post travelId=0, even when a trip was picked
			// earlier. A null remark throws here, and the catch sends code 3.
			if (activity.remark.equals("0")) {
				activity.tripId = "0";
			}
			params.add(new BasicNameValuePair("type", "insert"));
			params
					.add(new BasicNameValuePair("phone", AppConfig.phoneNumber));
			params.add(new BasicNameValuePair("lx", activity.remark));
			params.add(new BasicNameValuePair("travelId", activity.tripId));
			params.add(new BasicNameValuePair("hotelMoney", hotelMoney));
			params
					.add(new BasicNameValuePair("trafficMoney", trafficMoney));
			params.add(new BasicNameValuePair("travelAllowance",
					travelAllowance));

			params.add(new BasicNameValuePair("otherMoney", otherMoney));
			params.add(new BasicNameValuePair("leixing", activity.status));
			params.add(new BasicNameValuePair("money", money));
			// explanation has already been set to "0" when blank, so this check always passes and
			// explain is always sent.
			if (explanation != null && !explanation.equals("")) {
				params.add(new BasicNameValuePair("explain", explanation));
			}

			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			DefaultHttpClient client = new DefaultHttpClient();
			// Both the connect timeout and the read timeout are 10000 ms. A timeout throws into
			// the catch below and is reported as code 3.
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			client.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse response = client.execute(post);
			StatusLine status = response.getStatusLine();
			if (status.getStatusCode() == 200) {
				String responseBody = EntityUtils.toString(response.getEntity());
				// The match is on the exact string, so a success body with extra spaces or other
				// field order is reported as code 2.
				if (responseBody.equals("{\"success\":\"1\"}")) {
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
