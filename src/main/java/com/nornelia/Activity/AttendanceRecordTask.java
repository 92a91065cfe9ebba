/*
 * Posts the user id with type "2" to the server's /kaoQinsb path and, on an HTTP 200 reply, parses
 * a JSON object and stores its Startworktime, Endworktime and Upmodel values in MianzeActivity's
 * preferences editor under "xianzhikssj", "xianzhijssj" and "modle". The editor is reached through
 * activity.prefsEditor, so it must exist before run() starts. A non-200 status only prints a line,
 * and any exception is printed and dropped, so values stored earlier stay in place.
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
import org.json.JSONObject;

import com.nornelia.util.AppConfig;

class AttendanceRecordTask implements Runnable{
	final MianzeActivity activity;
	
	AttendanceRecordTask(MianzeActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		try {
			String serverPath = AppConfig.serverUrl;
			serverPath += "/kaoQinsb";
			URL url = new URL(serverPath);
			HttpPost httppost = new HttpPost(url.toString());
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid",AppConfig.phoneNumber));
			nameValuePairs.add(new BasicNameValuePair("type","2"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Connect and read timeouts are both 10000 ms, so a silent server makes execute throw
			// within about 10 s per phase, and the catch below absorbs it.
			httpClient.getParams().setParameter(
					org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(
					org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse response = httpClient.execute(httppost);
			if(response.getStatusLine().getStatusCode()==200){
				String timestr = EntityUtils.toString(response.getEntity());
				// getString throws JSONException when any of the eight requested keys is missing,
				// so a reply lacking even an unstored key such as Mstartwork writes nothing to
				// preferences.
				JSONObject js = new JSONObject(timestr);
				String id = js.getString("id");
				String StartTime = js.getString("Startworktime");
				String mstartwork = js.getString("Mstartwork");
				String mendwork = js.getString("Mendwork");
				String nstartwork = js.getString("Nstartwork");
				String nendwork = js.getString("Nendwork");
				String endTime = js.getString("Endworktime");
				String upmodel = js.getString("Upmodel");
				activity.prefsEditor.putString("xianzhikssj", StartTime);
				activity.prefsEditor.putString("xianzhijssj", endTime);
				activity.prefsEditor.putString("modle", upmodel);
				// commit writes all three keys synchronously and together, so readers see either
				// all of them or none.
				activity.prefsEditor.commit();
			}else{
				System.out.println("系统错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
