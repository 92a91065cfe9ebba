/*
 * Checks the client on click in three steps: whether a network is available, whether external
 * storage is mounted, and whether the server answers a POST to serverUrl plus "/check" carrying
 * the phone number. The first failing step shows its own error dialog, and only a 200 reply shows
 * the success dialog. Each dialog's confirm button gets a listener that holds this object.
 */
package com.nornelia.Activity;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import com.nornelia.util.AppConfig;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

class NetworkCheckListener implements View.OnClickListener {
	final ChaKanActivity activity;

	NetworkCheckListener(ChaKanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean netWorkIsOpen = AppConfig.app.isNetworkAvailable(activity);
		if (netWorkIsOpen) {
			// The storage check comes before any request, so an unmounted card shows the
			// photo-path error even when the server is up.
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
			if (sdCardExist) {
				try {
					URL url = new URL(AppConfig.serverUrl
							+ "/check");
					HttpPost httpPost = new HttpPost(url.toString());
					// Raw List of form pairs; the only field is "phone", taken from
					// AppConfig.phoneNumber.
					List nameValuePair = new ArrayList();
					nameValuePair.add(new BasicNameValuePair("phone",
							AppConfig.phoneNumber));
					// The form is URL-encoded as UTF-8 so that non-ASCII phone text survives.
					HttpEntity entity = new UrlEncodedFormEntity(nameValuePair,
							HTTP.UTF_8);
					httpPost.setEntity(entity);
					DefaultHttpClient client = new DefaultHttpClient();
					// Ten seconds to connect and ten seconds between reads; going past either
					// throws and lands in the catch below.
					client.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
					client.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
					// execute blocks the calling thread until the reply arrives or a timeout hits.
					HttpResponse httpResponse = client.execute(httpPost);
					// Only status 200 counts as reachable; a 404 or a 500 gets the same error
					// dialog as no connection.
					boolean serverIsOpen = httpResponse.getStatusLine()
							.getStatusCode() == HttpStatus.SC_OK;
					if (serverIsOpen) {
						AlertDialog.Builder alterDialogbuilder = new AlertDialog.Builder(
								activity);
						alterDialogbuilder.setTitle("success");
						alterDialogbuilder.setMessage("客户端正常");
						alterDialogbuilder.setPositiveButton("确认",
								new SuccessDialogListener(this));
						alterDialogbuilder.create().show();
					} else {
						AlertDialog.Builder alterDialogbuilder = new AlertDialog.Builder(
								activity);
						alterDialogbuilder.setTitle("ERROR");
						alterDialogbuilder.setMessage("无法连接服务器");
						alterDialogbuilder.setPositiveButton("确认",
								new ErrorDialogListener(this));
						alterDialogbuilder.create().show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					new AlertDialog.Builder(activity).setTitle("ERROR").setMessage("无法连接服务器")
							.setPositiveButton("确认", new ErrorDialogListener(this)).create().show();
				}

			} else {
				// Network present but storage not mounted: no request is sent.
				AlertDialog.Builder alterDialogbuilder = new AlertDialog.Builder(
						activity);
				alterDialogbuilder.setTitle("ERROR");
				alterDialogbuilder.setMessage("无法获取照片存储路径");
				alterDialogbuilder.setPositiveButton("确认",
						new StorageErrorDialogListener(this));
				alterDialogbuilder.create().show();
			}
		} else {
			// No network at all: neither storage nor server is checked.
			AlertDialog.Builder alterDialogbuilder = new AlertDialog.Builder(
					activity); // 没有网络链接的时候，以对话框去提示用户连接网络
			alterDialogbuilder.setTitle("ERROR");
			alterDialogbuilder.setMessage("未打开网络");
			alterDialogbuilder.setPositiveButton("确认",
					new NetworkErrorDialogListener(this));
			alterDialogbuilder.create().show();
		}
	}

}
