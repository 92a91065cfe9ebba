/*
 * Fetches the user's leave requests with a form-encoded POST and hands the outcome back to
 * WdjtActivity through its handler, closing its loadingDialog when done. Parsing of the response
 * is left to WdjtActivity.showList.
 */
package com.nornelia.Activity;

import android.os.Message;
import android.os.SystemClock;

import com.nornelia.util.AppConfig;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Posts phoneNumber as userid to the leave servlet. The response body goes to activity.handler as
 * what 1, and every failure as code 4.
 */
class LeaveListFetchTask implements Runnable {

	final WdjtActivity activity;

	public LeaveListFetchTask(WdjtActivity activity) {
		super();
		this.activity = activity;

	}

	@Override
	public void run() {
		try {
			URL url = new URL(AppConfig.serverUrl+"/findQingJiaServlet");
			HttpPost httpPost = new HttpPost(url.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid", AppConfig.phoneNumber));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					HTTP.UTF_8);
			httpPost.setEntity(entity);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Connect and socket-read timeouts are both 10000 ms.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000); // 设置连接超时
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000); // 读取数据超时
			HttpResponse response = httpClient.execute(httpPost);
			// Only 200 counts as success; the body is then read whole into a String with
			// EntityUtils.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());

				Message message = new Message();
				message.obj = result;
				message.what = 1;
				activity.handler.sendMessage(message);
			} else {
				activity.handler.sendEmptyMessage(4);
			}
		} catch (Exception e) {
			// Waits 3 s before reporting an exception, which keeps the dialog visible a little
			// longer.
			SystemClock.sleep(3000);
			activity.handler.sendEmptyMessage(4);
			e.printStackTrace();
		} finally {
			// This is the only place the dialog is dismissed on failure, because WdjtHandler's
			// default branch only shows a toast.
			activity.loadingDialog.dismiss();
		}
	}
}
