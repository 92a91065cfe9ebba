/*
 * Sends a URL-encoded form by POST through Apache HttpClient and returns the response body as a
 * string.
 */
package com.nornelia.util;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 表单 POST 请求。
 */
public class HttpUtil {
	/** Posts the form as UTF-8; returns the body of a 200 answer, or null on any failure. */
	public static String post(String url, List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// A new client is built for every call, so no connection or setting carries over
			// between requests.
			HttpClient client = new DefaultHttpClient();
			// Both the connect and read timeouts are 10000 ms, so a silent server makes post
			// return null after about ten seconds.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
			HttpResponse response = client.execute(post);
			// Any other status, including other 2xx codes, falls through to null just as an
			// exception does, so callers cannot tell the causes apart.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
