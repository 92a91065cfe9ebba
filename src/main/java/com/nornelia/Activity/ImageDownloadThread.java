package com.nornelia.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads one image and hands the Bitmap to the handler as msg.obj. A missing or unreadable
 * image sends null, so the handler still closes the loading dialog.
 */
class ImageDownloadThread extends Thread {
	private final String url;
	private final ImageHandler handler;

	ImageDownloadThread(String url, ImageHandler handler) {
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		InputStream is = WdbgActivity.openImageStream(url);
		if (is != null) {
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Message message = handler.obtainMessage();
		message.obj = bitmap;
		handler.sendMessage(message);
	}
}
