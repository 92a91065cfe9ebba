/*
 * Sends one leave application to the server as a UTF-8 form POST to serverUrl + "/qingJiaServlet"
 * and reports the outcome as a message code on activity.handler. The code is 1 when the response
 * body is exactly "1", 2 for any other body, and 3 for a non-200 status or any exception.
 * LeaveSubmitThread posts this task on that handler with a delay, so run() executes on the thread
 * of the handler's looper, and LeaveCancelListener can remove it before it starts.
 */
package com.nornelia.Activity;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.nornelia.util.AppConfig;

class LeaveRequestTask implements Runnable {
	final QingjiaActivity activity;
	/**
	 * Each date, time and type value must be non-null, because URLEncoder.encode throws on null
	 * and that ends in the catch block as code 3.
	 */
	String userId, startDate, startTime, endDate, endTime, leaveType;

	public LeaveRequestTask(QingjiaActivity activity, String userId, String startDate,
			String startTime, String enddate, String endtime, String leaveType) {
		this.activity=activity;
		this.userId = userId;
		this.startDate = startDate;
		this.startTime = startTime;
		this.endDate = enddate;
		this.endTime = endtime;
		this.leaveType = leaveType;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(AppConfig.serverUrl + "/qingJiaServlet");
			HttpPost post = new HttpPost(url.toString());
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// userid is read from AppConfig.phoneNumber when the task runs. The userId field is
			// not sent.
			list.add(new BasicNameValuePair("userid",AppConfig.phoneNumber));
			// Each value is percent-encoded here and then form-encoded again by
			// UrlEncodedFormEntity. For example, a space becomes "+" here and then "%2B" in the
			// request body.
			list.add(new BasicNameValuePair("startdate", URLEncoder.encode(
					startDate, "UTF-8")));
			list.add(new BasicNameValuePair("starttime", URLEncoder.encode(
					startTime, "UTF-8")));
			list.add(new BasicNameValuePair("enddate", URLEncoder.encode(
					endDate, "UTF-8")));
			list.add(new BasicNameValuePair("endtime", URLEncoder.encode(
					endTime, "UTF-8")));
			list.add(new BasicNameValuePair("type", URLEncoder.encode(
					leaveType, "UTF-8")));
			post.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
			HttpClient client = new DefaultHttpClient();

			//设置client的链接时长
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			// Both the connect timeout and the socket read timeout are 10000 ms, so a server that
			// does not answer fails after about ten seconds of waiting and yields code 3.
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					10000);
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				// success, 1 request tip ok
				String result = EntityUtils.toString(response.getEntity());
				
				// The comparison is exact, so a body of "1\n" or " 1" counts as failure and yields
				// code 2.
				if (result.equals("1")) {
					activity.handler.sendEmptyMessage(1);
				} else {
					activity.handler.sendEmptyMessage(2);
				}
			} else {
				// some error occoured.
				activity.handler.sendEmptyMessage(3);
			}
		} catch (Exception e2) {
			// A timeout or no network is reported like a non-200 status.
			e2.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}

}
