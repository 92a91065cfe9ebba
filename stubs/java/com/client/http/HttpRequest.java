// Stand-in for the outside HTTP client library com.client.http: a form POST, sent with
// HttpURLConnection (so JVM proxy settings apply); the answer goes to the callback on the main thread.
package com.client.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.client.http.errors.HttpException;
import com.client.http.params.RequestParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpRequest implements Runnable {
	private final String url;
	private final List<RequestParam> params;
	private final ResponseCallback callback;

	public HttpRequest(Context context, String url, List<RequestParam> params, ResponseCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		Handler main = new Handler(Looper.getMainLooper());
		try {
			final String body = post();
			main.post(new Runnable() {
				public void run() {
					callback.onSuccess(body);
				}
			});
		} catch (final HttpException e) {
			main.post(new Runnable() {
				public void run() {
					callback.onFailure(e);
				}
			});
		}
	}

	private String post() throws HttpException {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (RequestParam p : params) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			byte[] out = form.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(out.length);
			OutputStream os = conn.getOutputStream();
			os.write(out);
			os.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new HttpException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
