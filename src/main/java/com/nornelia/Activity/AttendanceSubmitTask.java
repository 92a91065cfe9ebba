/*
 * Submits one attendance punch by posting the user id, the activity's punchType, its longitude and
 * latitude, and a remark to the server's /kaoqin path, then reports the outcome as an empty
 * message on activity.locationHelper. A reply body of exactly "1" sends code 6, and any other 200
 * body sends code 5; KaoQinHandler shows these codes as the makeup-success and no-data dialogs.
 * punchType and the coordinates are read when run() executes, so they must be set before the
 * thread starts.
 */
package com.nornelia.Activity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.nornelia.util.AppConfig;

class AttendanceSubmitTask implements Runnable{
	/**
	 * Free-text reason; ReasonConfirmListener passes it as typed, while LateReasonConfirmListener
	 * trims it first.
	 */
	String remark;
	final KaoQinActivity activity;
	public AttendanceSubmitTask(KaoQinActivity activity, String remark){
		this.activity = activity;
		this.remark=remark;
	}
	/**
	 * Any exception, including a timeout, is reported as code 5, like a non-200 status.
	 */
	public void run() {
		try {
			String serverPath = AppConfig.serverUrl;
			serverPath += "/kaoqin";
			URL url = new URL(serverPath);
			HttpPost httppost = new HttpPost(url.toString());
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid",AppConfig.phoneNumber));
			nameValuePairs.add(new BasicNameValuePair("type",activity.punchType));
			nameValuePairs.add(new BasicNameValuePair("longitude",String.valueOf(activity.longitude)));
			nameValuePairs.add(new BasicNameValuePair("latitude",String.valueOf(activity.latitude)));
			nameValuePairs.add(new BasicNameValuePair("beizhu",remark));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(
					org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse response = httpClient.execute(httppost);
			if(response.getStatusLine().getStatusCode()==200){
				String result = EntityUtils.toString(response.getEntity());
				// Reached only on a 200 reply; on the other paths the dialog is closed by
				// KaoQinHandler, which dismisses a non-null confirmDialog after every message.
				activity.confirmDialog.dismiss();
				// The match is exact: a body of "1\n" or " 1" counts as failure and sends 5.
				if(result.equals("1")){
					activity.locationHelper.sendEmptyMessage(6);
				}else{
					activity.locationHelper.sendEmptyMessage(5);
				}
			}else{
				activity.locationHelper.sendEmptyMessage(5);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.locationHelper.sendEmptyMessage(5);
		}
	}
}
