/*
 * Posts a report to the server's kaoQinsb endpoint, sending the stored phone number as userid and
 * type 2, then returns the outcome to KaoQinActivity through its locationHelper handler. A 200
 * reply becomes message 2, carrying the response body in obj. Any other status, or any exception,
 * becomes message 5.
 */
package com.nornelia.Activity;

import android.os.Message;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import com.nornelia.util.AppConfig;

class KaoQinReportTask implements Runnable {
  final KaoQinActivity activity;
  
  KaoQinReportTask(KaoQinActivity activity)
  {
    this.activity = activity;
  }
  
  public void run() {
    try {
      System.out.println("HandlerThread Thread:" + Thread.currentThread().getId());
      // The URL object is built and then turned straight back into a string. A malformed server
      // address therefore fails here with MalformedURLException and is reported as message 5.
      URL localURL = new URL(AppConfig.serverUrl + "/kaoQinsb");
      HttpPost localHttpPost = new HttpPost(localURL.toString());
      List params = new ArrayList();
      params.add(new BasicNameValuePair("userid", AppConfig.phoneNumber));
      params.add(new BasicNameValuePair("type", "2"));

      localHttpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

      HttpClient localHttpClient = new DefaultHttpClient();
      // 10-second connect and read timeouts limit how long the wait lasts before message 5.
      HttpConnectionParams.setConnectionTimeout(localHttpClient.getParams(), 10000);
      HttpConnectionParams.setSoTimeout(localHttpClient.getParams(), 10000);
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpPost);
      if (localHttpResponse.getStatusLine().getStatusCode() == 200)
      {
        String result = EntityUtils.toString(localHttpResponse.getEntity());
        // obtainMessage takes a pooled message that is already targeted at this handler.
        Message localMessage = this.activity.locationHelper.obtainMessage();
        localMessage.obj = result;
        localMessage.what = 2;
        this.activity.locationHelper.sendMessage(localMessage);
      }
      else {
          this.activity.locationHelper.sendEmptyMessage(5);

      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.activity.locationHelper.sendEmptyMessage(5);
    }
    
  }
}
