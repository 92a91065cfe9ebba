// Stand-in for the outside download library lib.net.download: fetches a URL into a file with
// HttpURLConnection on its own thread (resuming a partial file with a Range request when asked)
// and reports to the handler on the main thread.
package lib.net.download;

import android.os.Handler;
import android.os.Looper;

import lib.net.download.callback.DownloadHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	private final Handler main = new Handler(Looper.getMainLooper());

	public void download(final String url, final String target, final boolean resume, final DownloadHandler handler) {
		new Thread(new Runnable() {
			public void run() {
				fetch(url, new File(target), resume, handler);
			}
		}, "FileDownloader").start();
	}

	private void fetch(String url, final File file, boolean resume, final DownloadHandler handler) {
		main.post(new Runnable() {
			public void run() {
				handler.onStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			long have = resume && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
			int code = conn.getResponseCode();
			if (code == 416 && have > 0) {
				done(handler, file);
				return;
			}
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new java.io.IOException("HTTP " + code + " " + url);
			}
			if (code == HttpURLConnection.HTTP_OK) have = 0;
			final long total = have + conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, have > 0);
			byte[] b = new byte[8192];
			long current = have;
			try {
				for (int n; (n = in.read(b)) > 0; ) {
					out.write(b, 0, n);
					current += n;
					if (total > have) {
						final long now = current;
						main.post(new Runnable() {
							public void run() {
								handler.onLoading(total, now);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			done(handler, file);
		} catch (final Exception e) {
			main.post(new Runnable() {
				public void run() {
					handler.onFailure(e, e.toString());
				}
			});
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private void done(final DownloadHandler handler, final File file) {
		main.post(new Runnable() {
			public void run() {
				handler.onSuccess(file);
			}
		});
	}
}
