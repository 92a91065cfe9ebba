/*
 * Shows the user's report list and one report's picture. onCreate registers the activity, shows a
 * blocking loading dialog and calls loadData, which runs AttendanceRequestTask on a new thread.
 * showReports parses a JSON array into ReportRecord items in reportItems and attaches a
 * WdbgAdapter. showDetail builds a full-screen PopupWindow for one item and starts the image
 * download through loadImage. Back closes the popup before it leaves the screen, and the menu
 * switches to ChaKanActivity or exits through AppConfig.app.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nornelia.R;
import com.nornelia.model.ReportRecord;
import com.nornelia.util.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WdbgActivity extends Activity {
	/**
	 * Static and shared by every loadImage call. Each call replaces it with a new dialog on the
	 * given context.
	 */
	static ProgressDialog loadingDialog;

	BitmapFactory.Options opts;

	/**
	 * Filled by showReports and indexed by showDetail. It is never cleared, so a second
	 * showReports call appends duplicates.
	 */
	List reportItems = new ArrayList();
	/**
	 * Non-null means a detail popup exists. onKeyDown uses this to decide between closing the
	 * popup and finishing.
	 */
	PopupWindow popupWindow;
	int screenHeight;
	
	private ListView listWdbg;
	
	Handler handler = new WdbgHandler(WdbgActivity.this);
	private List tripItems = new ArrayList();
	private List alertItems = new ArrayList();
	ProgressDialog loadDialog;
	private int screenWidth;

	/**
	 * Builds the full image URL by appending url to a fixed image base path, then downloads on an
	 * ImageDownloadThread whose result goes to an ImageHandler wrapping imageView.
	 */
	public static Bitmap loadImage(String url,
			final ImageView imageView,
			Context context) {
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setTitle("温馨提示");
		loadingDialog.setMessage("图片正在加载中...");
		loadingDialog.setCancelable(true);
		loadingDialog.show();// 开启加载框
		final String pathUrl = "http://203.0.113.10:8786/ReceivePro/images/"
				+ url;
		ImageHandler imageHandler = new ImageHandler(imageView);
		// 在后台线程下载图片
		ImageDownloadThread downthread = new ImageDownloadThread(pathUrl,
				imageHandler);
		downthread.start();
		
		// The result always comes back as null, so the caller's setImageBitmap receives null and
		// the picture arrives only through imageHandler.
		return null;
	}

	/**
	 * Returns null when the URL is malformed or opening it fails. The caller owns a returned
	 * stream and must close it.
	 */
	public static InputStream openImageStream(String url) {
		URL fileUrl = null;
		InputStream is = null;
		try {
			fileUrl = new URL(url);
			is = fileUrl.openStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("图片已经删除");
		}
		return is;
	}

	public void loadData() {
		AttendanceRequestTask attendanceRequestTask = new AttendanceRequestTask(
				WdbgActivity.this);
		new Thread(attendanceRequestTask).start();
	}

	/**
	 * index must be a valid position in reportItems.
	 */
	public void showDetail(int index) {
		// 加载详细数据
		LayoutInflater layoutInflater = LayoutInflater.from(WdbgActivity.this);
		View view = layoutInflater.inflate(R.layout.baogao_detail, null);
		view.setBackgroundColor(Color.BLACK);
		// Alpha 90 of 255 makes the black background about 35% opaque.
		view.getBackground().setAlpha(90);
		view.invalidate();
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// The popup is sized to the full display width and height in pixels.
		popupWindow = new PopupWindow(view, screenWidth, screenHeight);

		ImageView image = (ImageView) view.findViewById(R.id.iamge);
		
		// getEmail holds the "imgpath" value stored by showReports, used here as the image file
		// name.
		image.setImageBitmap(loadImage(((ReportRecord) reportItems.get(index))
				.getEmail(), image, WdbgActivity.this));

	}

	public void showReports(String result) {
		listWdbg = (ListView) findViewById(R.id.list_wdbg);
		
		try {
			JSONArray array = new JSONArray(result);

			for (int i = 0; i < array.length(); i++) {
				// A record takes the URL-decoded "imgdescribe" as phone, the formatted "stime" as
				// name, and "imgpath" as email.
				JSONObject reportJson = (JSONObject) array.get(i);
				ReportRecord report = new ReportRecord();
				report.setPhone(URLDecoder.decode(reportJson.getString("imgdescribe"),
						"utf-8"));
				String sendtime = reportJson.getString("stime");
				// stime must split into at least three parts on "-": "a-b-c" becomes "a年b月c日".
				// Fewer parts throw ArrayIndexOutOfBoundsException, which is not caught here.
				String[] times = sendtime.split("-");
	
				report.setName(times[0] + "年" + times[1] + "月" + times[2]
						+ "日" );
				report.setEmail(reportJson.getString("imgpath"));

				reportItems.add(report);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The adapter is given only this activity, not a list.
		WdbgAdapter adapter = new WdbgAdapter(
				WdbgActivity.this, this);
		listWdbg.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in ApplactionBase.activityList before anything else.
		ApplactionBase.activityList.add(this);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wdbg);

		loadDialog = new ProgressDialog(WdbgActivity.this);
		loadDialog.setTitle("温馨提示");
		loadDialog.setMessage("正在获取相关数据信息...");
		loadDialog.setCancelable(false);
		// Not cancelable, so the user waits until the loading dialog is dismissed elsewhere.
		loadDialog.show();// 开启加载框

		loadData();
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// inSampleSize 5 asks BitmapFactory to decode at a reduced size. These options are set
		// after loading has started.
		opts.inSampleSize = 5;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.FIRST, 1, 1, "状态消息");
		menu.add(Menu.FIRST + 1, 2, 2, "退出软件");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	/**
	 * 用户按键事件处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first, non-repeated Back press is consumed. Repeats and all other keys return
		// false and go to the system.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 用户用户点击“回退”的时候
			if (event.getRepeatCount() == 0) {
				if (null != popupWindow)// 不为空说明有底部弹出窗口
				{
					popupWindow.dismiss();
					popupWindow = null;
				} else {
					finish();
				}
				flag = true;
				break;
			}
		}
		return flag;
	}

	// 点击菜单时,该方法由菜单回调
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Item 1 opens ChaKanActivity and closes this screen. Item 2, or any other id, exits the
		// whole app.
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent(WdbgActivity.this, ChaKanActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			AppConfig.app.exitApp();// 退出程序
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

}
