/*
 * Shows the Bitmap carried in the message in its ImageView, then closes WdbgActivity's static
 * loadingDialog; msg.what is ignored.
 */
package com.nornelia.Activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageHandler extends Handler {
	private final ImageView imageView;
	ImageHandler(ImageView imageView) {
		super();
		this.imageView = imageView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		imageView.setImageBitmap((Bitmap) msg.obj);
		WdbgActivity.loadingDialog.dismiss();
	}
}
