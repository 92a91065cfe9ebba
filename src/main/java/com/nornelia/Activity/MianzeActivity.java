/*
 * Shows the app's main menu: a greeting with the vehicle number, today's month, day and weekday,
 * the app version, six buttons that each start another activity, and two side-by-side pages that
 * the fy1 and fy2 buttons slide between. onCreate registers the activity in
 * ApplactionBase.activityList, inflates main_menu, then calls initViews and startLoading in that
 * order. Paging state lives in three fields: currentLayout is the visible page, otherLayout is the
 * page pushed off to the left, and nextLayout is the page a forward step would bring in. An
 * update-log dialog appears when the stored version code is lower than the installed one.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornelia.R;
import com.nornelia.util.AppConfig;
import com.nornelia.util.UpdateManager;

import java.util.Calendar;
import java.util.Date;

public class MianzeActivity extends Activity implements View.OnClickListener {

	private Button btnKaoQinGL;
	private Button btnQingJiaGL;
	private Button btnRenWuSB;
	private Button btnXinXiJL;
	private Button btnFeiYongSB;
	private Button btnChuChaiSQ;
	private TextView dateText;
	private TextView username;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	UpdateManager versionInfo;
	private Button fy1;
	private Button fy2;

	// 手势检测器
	GestureDetector gestureDetector;

	LinearLayout containLayout;
	// 第一个布局
	LinearLayout firstLayout;
	// 第二个布局
	LinearLayout secondLayout;
	// 当前显示的页
	LinearLayout currentLayout;
	// 另一个布局
	LinearLayout otherLayout;
	// 即将要显示的布局
	LinearLayout nextLayout;

	// 屏幕宽度
	int screenWidth;
	/**
	 * Used both as the name of the preferences file and as the key inside it whose stored version
	 * code initViews compares with the current one.
	 */
	String prefName = "mianze";

	private final int initialPage = 1;

	TextView dotOne;
	TextView dotTwo;

	private TextView versionTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ApplactionBase.activityList.add(this);
		// requestWindowFeature must run before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_menu);

		prefs = AppConfig.app.getSharedPreferences("com.nornelia.config",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Created before initViews because initViews reads its version name for the version label.
		versionInfo = new UpdateManager(MianzeActivity.this);
		initViews();
		startLoading();
	}

	public void initViews() {
		containLayout = (LinearLayout) this.findViewById(R.id.layContain);
		firstLayout = (LinearLayout) this.findViewById(R.id.layFirst);
		secondLayout = (LinearLayout) this.findViewById(R.id.laySec);
		dotOne = (TextView) this.findViewById(R.id.roll_dot1);
		dotTwo = (TextView) this.findViewById(R.id.roll_dot2);

		fy1 = (Button) this.findViewById(R.id.fy1);
		fy2 = (Button) this.findViewById(R.id.fy2);
		fy1.setOnClickListener(this); // 为按钮添加单击事件
		fy2.setOnClickListener(this); // 为按钮添加单击事件

		// Start on the first page: nothing is off to the left, and the second page is next.
		currentLayout = firstLayout;
		otherLayout = null;
		nextLayout = secondLayout;

		firstLayout.setOnTouchListener(pageTouchListener);
		secondLayout.setOnTouchListener(pageTouchListener);

		// Long-clickable views consume ACTION_DOWN even when the detector returns false, so later
		// move and up events still reach pageTouchListener.
		firstLayout.setLongClickable(true);
		secondLayout.setLongClickable(true);

		Display display = this.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();

		// Each page is forced to the full display width, so a left margin of minus one width hides
		// exactly one page.
		firstLayout.getLayoutParams().width = screenWidth;
		secondLayout.getLayoutParams().width = screenWidth;

		gestureDetector = new GestureDetector(MianzeActivity.this,
				new SwipeGestureListener(this));

		btnKaoQinGL = (Button) findViewById(R.id.main_kqgl_imageview);
		btnQingJiaGL = (Button) findViewById(R.id.main_qjgl_imageview);
		btnRenWuSB = (Button) findViewById(R.id.main_rwsb_imageview);
		btnXinXiJL = (Button) findViewById(R.id.main_xxjl_imageview);
		btnFeiYongSB = (Button) findViewById(R.id.main_fysb_imageview);
		btnChuChaiSQ = (Button) findViewById(R.id.main_ccsq_imageview);
		dateText = (TextView) findViewById(R.id.main_showdate_text);
		versionTextView = (TextView) findViewById(R.id.main_version);

		String[] weekdays = { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
		// array; a Wednesday gives 4 - 1 = 3, which is 星期三.
		String weekday = weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1];
		dateText.setText(month + "月" + day + "日" + " " + weekday);
		versionTextView.setText("Version:"
				+ versionInfo.getVersionName(MianzeActivity.this));

		username = (TextView) findViewById(R.id.main_username);

		username.setText(AppConfig.vehicleNo + " 欢迎您 !");

		btnKaoQinGL.setOnClickListener(this);
		btnQingJiaGL.setOnClickListener(this);
		btnRenWuSB.setOnClickListener(this);
		btnXinXiJL.setOnClickListener(this);
		btnChuChaiSQ.setOnClickListener(this);
		btnFeiYongSB.setOnClickListener(this);

		SharedPreferences sp = this.getSharedPreferences(prefName,
				MODE_PRIVATE);
		// getInt returns 0 when nothing is stored, so on a first run any positive version code
		// shows the dialog.
		int oldvsersionCode = sp.getInt("mianze", 0);
		UpdateManager update = new UpdateManager(this);
		final int newversioncode = update.getVersionCode(this);
		if (oldvsersionCode < newversioncode) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("更新日志： \n 1、考勤异常增加补充说明框。\n 2、修复任务上报客户选择功能。\n");
			builder.setPositiveButton("确定", new MianzeModeListener(this, newversioncode));
			builder.create().show();
		}

	}

	/**
	 * Each call runs loadTask on a new plain thread; the thread is not kept, so nothing here can
	 * stop or join it.
	 */
	public void startLoading() {
		Thread queryThread = new Thread(loadTask);
		queryThread.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_kqgl_imageview:

			Intent intent = new Intent(MianzeActivity.this, KaoQinActivity.class);
			MianzeActivity.this.startActivity(intent);

			break;
		case R.id.main_qjgl_imageview:

			Intent intent2 = new Intent(MianzeActivity.this, QingjiaActivity.class);
			MianzeActivity.this.startActivity(intent2);

			break;
		case R.id.main_rwsb_imageview:
			Intent intent3 = new Intent(MianzeActivity.this, RenWusbActivity.class);
			MianzeActivity.this.startActivity(intent3);

			break;
		case R.id.main_ccsq_imageview:
			Intent intent5 = new Intent(MianzeActivity.this, ChuChaiActivity.class);
			MianzeActivity.this.startActivity(intent5);

			break;

		case R.id.main_fysb_imageview:
			Intent intent4 = new Intent(MianzeActivity.this, FeiYongActivity.class);
			MianzeActivity.this.startActivity(intent4);

			break;

		case R.id.main_xxjl_imageview:
			Intent intent6 = new Intent(MianzeActivity.this, MessageActivity.class);
			MianzeActivity.this.startActivity(intent6);
			// Unlike the other buttons, the message screen replaces this one: the menu finishes
			// right after starting it.
			MianzeActivity.this.finish();
			break;

		case R.id.fy1:
			// otherLayout is non-null only while the second page shows, so on the first page this
			// button does nothing.
			if (otherLayout != null) {
				LinearLayout.LayoutParams vl = (LinearLayout.LayoutParams) otherLayout
						.getLayoutParams();

				// Resetting the margin below moves both pages one width to the right at once;
				// starting the animation at the old margin draws them where they were, then slides
				// them. With a 720 pixel page the margin is -720, so each page starts 720 pixels
				// left of its new place and moves to 0 over 560 ms.
				TranslateAnimation animation = new TranslateAnimation(
						vl.leftMargin, 0, 0, 0);
				animation.setDuration(560);

				currentLayout.startAnimation(animation);
				otherLayout.startAnimation(animation);

				vl.setMargins(0, 0, 0, 0);

				otherLayout.setLayoutParams(vl);

				if (otherLayout == firstLayout) {
					otherLayout = null;
					currentLayout = firstLayout;
					nextLayout = secondLayout;
					Resources res = getBaseContext().getResources();

					Drawable drawable = res
							.getDrawable(R.drawable.page_indicator_focused);
					dotTwo.setBackgroundDrawable(drawable);
					Drawable drawableNo = res
							.getDrawable(R.drawable.page_indicator_unfocused);
					dotOne.setBackgroundDrawable(drawableNo);
				}
			}
			break;
		case R.id.fy2:
			// nextLayout is null while on the last page, so pressing again does nothing.
			if (nextLayout != null) {

				LinearLayout.LayoutParams vl = (LinearLayout.LayoutParams) currentLayout
						.getLayoutParams();
				// A left margin of minus the page width pulls the next page of the LinearLayout
				// into view; the animation starts one width to the right so the jump looks like a
				// slide. With width 720 the margin becomes -720, and both pages start drawn 720
				// pixels right of their new places.
				int width = currentLayout.getWidth();
				TranslateAnimation animation = new TranslateAnimation(width, 0,
						0, 0);
				animation.setDuration(560);

				currentLayout.startAnimation(animation);
				nextLayout.startAnimation(animation);

				vl.setMargins(-width, 0, 0, 0);

				currentLayout.setLayoutParams(vl);

				if (currentLayout == firstLayout) {
					otherLayout = firstLayout;
					currentLayout = secondLayout;
					nextLayout = null;
					Resources res = getBaseContext().getResources();
					Drawable drawable = res
							.getDrawable(R.drawable.page_indicator_focused);
					dotOne.setBackgroundDrawable(drawable);
					Drawable drawableNo = res
							.getDrawable(R.drawable.page_indicator_unfocused);
					dotTwo.setBackgroundDrawable(drawableNo);

				}
			}

			break;
		}
	}

	/**
	 * Passes every touch on either page to the detector built in initViews; what a swipe does is
	 * up to SwipeGestureListener.
	 */
	private View.OnTouchListener pageTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};

	/**
	 * Set by the field initializers, before onCreate runs, so startLoading always has a task to
	 * hand to its thread.
	 */
	private Runnable loadTask = new AttendanceRecordTask(this);

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.FIRST, Menu.FIRST, 1, "状态消息");
		menu.add(Menu.FIRST + 1, Menu.FIRST + 1, 2, "退出软件");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * onMenuItemSelected 菜单点击监听事件
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Menu.FIRST is the 状态消息 item; any other id, including 退出软件, requests exit through
		// AppConfig.app.
		if (item.getItemId() == Menu.FIRST) {
			Intent intent = new Intent(MianzeActivity.this, ChaKanActivity.class);
			
			MianzeActivity.this.startActivity(intent);
		} else {
			// 退出程序
			AppConfig.app.requestExit();
		}
		return super.onMenuItemSelected(featureId, item);
	}

}
