/*
 * Background loop that streams the task's URL into a file and reports progress through the
 * dialog's handler; before reading starts, it records the file path and expected size on the
 * dialog.
 */
package com.syvodor.push.tool;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程: 把任务的url下载到应用的文件目录, 每读一段就把读到的字节数(what 1)交给handler
 */
final class DownloadRunner implements Runnable {
	
	private DownloadDialog downloader;
	
	DownloadRunner(DownloadDialog downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downloader.task.getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			File file = new File(downloader.task.getContext().getFilesDir(), downloader.task.getFileName());
			downloader.filePath = file.getAbsolutePath();
			// getContentLength gives -1 when the server sends no length, so the total may be
			// unknown.
			downloader.totalSize = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					// Each message carries only this chunk's byte count, not a running total; for
					// example, chunks of 4096 and 1000 bytes send 4096 and then 1000.
					Message msg = downloader.handler.obtainMessage(1, Integer.valueOf(count));
					downloader.handler.sendMessage(msg);
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			// Failures are only logged; the handler receives no message about them.
			Logger.error("Log", "DownloadRunner--------下载失败------->" + e);
		}
	}
}
