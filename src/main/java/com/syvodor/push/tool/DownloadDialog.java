/*
 * Shows a confirm and cancel overlay for a DownloadTask as a system-alert window and, on confirm,
 * starts a DownloadRunner thread. The package-private fields hold download state shared with
 * DownloadRunner and DownloadHandler: target path, total and downloaded sizes, last shown percent
 * and the notification objects. The handler is built with the instance, so it binds to the looper
 * of the thread that creates the dialog.
 */
package com.syvodor.push.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syvodor.push.data.DownloadTask;

public class DownloadDialog implements View.OnClickListener {
	
	/**
	 * Static, so one overlay exists across all instances; show removes any earlier one before
	 * adding its own.
	 */
	private static LinearLayout dialogLayout = null;
	
	private int dialogWidth;
	private int dialogHeight;
	
	//下载的必要数据
	DownloadTask task;
	//设置下载的目标位置
	String filePath;
	//totalSize下载文件的大小 downloadedSize下载进度 progress进度信息
	long totalSize;
	long downloadedSize;
	/**
	 * Last percent shown; the handler redraws the notification only when a new percent differs.
	 */
	int progress = 0;
	
	//信息
	NotificationManager notificationManager;
	Notification notification;
	RemoteViews remoteViews;
	
	//handler
	Handler handler = new DownloadHandler(this);
	
	/**
	 * 显示弹出框
	 */
	public final void show(final DownloadTask task){
		this.task = task;
		
		//获取弹出窗口
		WindowManager windowManager = (WindowManager) task.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT lets the view appear over other apps from a non-activity context; the
		// flags pass outside touches to windows behind and keep focus off the overlay.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.CENTER;
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		// Half the screen height and the width minus 80 pixels; a 480x800 display gives a 400 by
		// 400 dialog.
		dialogHeight = height/2;
		dialogWidth = width - 80;
		params.width = dialogWidth;
		params.height = dialogHeight;
		params.format = PixelFormat.RGBA_8888;
		
		
		if(dialogLayout != null){
			windowManager.removeView(dialogLayout);
			dialogLayout = null;
		}
		
		LinearLayout row = null;
		
		dialogLayout = new LinearLayout(task.getContext());
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setBackgroundColor(Color.WHITE);
		
		//标题
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(1.0 * dialogHeight / 280 * 60));
		row = new LinearLayout(task.getContext());
		row.setBackgroundColor(Color.rgb(226, 226, 226));
		row.setOrientation(LinearLayout.HORIZONTAL);
		dialogLayout.addView(row, headerParams);
		
		//内容
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(1.0 * dialogHeight / 280 * 150));
		row = new LinearLayout(task.getContext());
		// Horizontal sizes scale by dialogWidth/220; at width 400 this margin is 36 pixels.
		contentParams.leftMargin = (int)(1.0 * dialogWidth / 220 * 20);
		contentParams.rightMargin  = contentParams.leftMargin;
		row.setBackgroundColor(Color.WHITE);
		dialogLayout.addView(row, contentParams);
		
		//按钮
		LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(1.0 * dialogHeight / 280 * 70));
		row = new LinearLayout(task.getContext());
		row.setBackgroundColor(Color.rgb(226, 226, 226));
		row.setOrientation(LinearLayout.HORIZONTAL);
		dialogLayout.addView(row, buttonBarParams);
		
		//title
		LinearLayout.LayoutParams llpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		llpt.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		llpt.leftMargin = (int)(1.0 * dialogWidth / 220 * 10);
		ImageView icon = new ImageView(task.getContext());
    	icon.setImageResource(android.R.drawable.ic_dialog_info);
    	((LinearLayout)dialogLayout.getChildAt(0)).addView(icon, llpt);
    	
    	llpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		llpt.gravity = Gravity.CENTER_VERTICAL;
		llpt.leftMargin = (int)(1.0 * dialogWidth / 220 * 10);
    	TextView title = new TextView(task.getContext());
    	title.setTextColor(Color.BLACK);
    	title.setTextSize(20);
    	title.setText(task.getTitle());
		((LinearLayout)dialogLayout.getChildAt(0)).addView(title, llpt);
		
    	
		//content
		llpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		llpt.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		TextView content = new TextView(task.getContext());
		content.setTextColor(Color.BLACK);
		content.setTextSize(18);
		content.setText(task.getMessage());
		((LinearLayout)dialogLayout.getChildAt(1)).addView(content, llpt);
		
		Button confirmBtn = new Button(task.getContext());
		// IDs 0 and 1 are what onClick switches on; only 0 starts a download.
		confirmBtn.setId(0);
		confirmBtn.setBackgroundResource(android.R.drawable.btn_default_small);
		// Each button is 90/220 of the width; at width 400 that is 163 pixels.
		llpt = new LinearLayout.LayoutParams((int)(1.0 * dialogWidth / 220 * 90), LinearLayout.LayoutParams.WRAP_CONTENT);
		llpt.gravity = Gravity.CENTER_VERTICAL;
		llpt.leftMargin = (int)(1.0 * dialogWidth / 220 * 16);
		confirmBtn.setText(task.getConfirmText());
		((LinearLayout)dialogLayout.getChildAt(2)).addView(confirmBtn, llpt);
		
		Button cancelBtn = new Button(task.getContext());
		cancelBtn.setId(1);
		cancelBtn.setBackgroundResource(android.R.drawable.btn_default_small);
		llpt = new LinearLayout.LayoutParams((int)(1.0 * dialogWidth / 220 * 90), LinearLayout.LayoutParams.WRAP_CONTENT);
		llpt.gravity = Gravity.CENTER_VERTICAL;
		llpt.leftMargin = (int)(1.0 * dialogWidth / 220 * 10);
		cancelBtn.setText(task.getCancelText());
		((LinearLayout)dialogLayout.getChildAt(2)).addView(cancelBtn, llpt);
		
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		windowManager.addView(dialogLayout, params);
	}

	@Override
	public void onClick(View v) {
		((WindowManager) task.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(dialogLayout);
		// Either button closes the overlay; clearing the static field keeps the next show from
		// removing a view already gone.
		dialogLayout = null;
		
		switch (v.getId()) {

			case 0:{ //确认下载
				// The download runs on a new thread; cancel only closes the overlay.
				new Thread(new DownloadRunner(this)).start();
				break;
			}
			
		}
	}
}
