/*
 * Shows the leave request form: buttons open a full-screen wheel picker for the start or end time,
 * a full-screen popup listing six leave types, and a confirm dialog before submitting. initViews
 * wires the time and type buttons to onClick, and the confirm and cancel buttons to onTouch, which
 * swaps their pressed images by hand. Both popups are held in fields so onKeyDown can close them
 * with the back key before the screen is left. The start and end values are public static strings,
 * so they outlive any one instance and other classes can read them; two static helpers reformat
 * dash-separated date strings.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.amo.demo.wheelview.WheelTimePicker;
import com.nornelia.R;
import com.nornelia.util.AppConfig;

public class QingjiaActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	/** 布局控件 **/
LinearLayout qingjiasb_sj; // 事假
LinearLayout qingjiasb_bj; // 病假
LinearLayout qingjiasb_nj; // 年假
LinearLayout qingjiasb_hj; // 婚假
LinearLayout qingjiasb_cj; // 产假
LinearLayout qingjiasb_sangj; // 丧假

	private Button qingjiaWdjt, qingjiagl_wdjt_qr, qingjiagl_wdjt_qx;

	Button qingjiagl_wdjt_start_time,
			qingjiagl_wdjt_end_time, qingjiagl_wdjt_start_data,
			qingjiagl_wdjt_end_data, qingjiagl_wdjt_lx;

	/**
	 * showLeaveTypePopup sets these to the display size, and onClick reads height as the popup's
	 * upward offset; showDatePicker declares locals with the same names, which hide these fields.
	 */
	private int width, height;

	/** 弹出框 **/
	AlertDialog dialog;

	PopupWindow dateAndTimeAlert, leaveTypePopup;

	Handler handler = new LeaveHandler(this);

	/** 开始时间、结束时间、开始日期、结束日期的值。 **/
	public static String startTime = "";
	public static String endTime = "";
	public static String startDate = "";
	public static String endDate = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplactionBase.activityList.add(this);
		// requestWindowFeature has to come before setContentView or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qingjia);
		initViews();
	}

	public static String formatDateRange(String dateRange) {
		// Expects at least four dash-separated parts and joins the last two with a tilde, so
		// "y-m-a-b" becomes "y-m-a~b". Parts past the fourth are dropped, and fewer than four
		// throw ArrayIndexOutOfBoundsException.
		String[] dates = dateRange.split("-");
		String year = dates[0];
		String month = dates[1];
		String startDate = dates[2];
		String endDate = dates[3];
		StringBuffer sb = new StringBuffer().append(year).append("-")
				.append(month).append("-").append(startDate).append("~")
				.append(endDate);
		return sb.toString();
	}

	public static String padMonth(String date) {
		String[] dates = date.split("-");
		String year = dates[0];
		String month = dates[1];
		String monthVal = dates[2];

		// Pads the middle part to two digits: "y-5-d" becomes "y-05-d", and "y-07-d" stays
		// "y-07-d" because 7 is parsed and re-padded. A non-numeric middle part throws
		// NumberFormatException, fewer than three parts throw ArrayIndexOutOfBoundsException, and
		// parts past the third are dropped.
		Integer val = Integer.parseInt(month);
		if (val < 10) {
			month = "0" + val;
			date = new StringBuffer().append(year).append("-").append(month)
					.append("-").append(monthVal).toString();
			return date;
		} else {
			date = new StringBuffer().append(year).append("-").append(month)
					.append("-").append(monthVal).toString();
			return date;
		}
	}

	public void initViews() {
		qingjiaWdjt = (Button) findViewById(R.id.qingjiagl_wdjt);

		qingjiaWdjt.setOnClickListener(this);

		qingjiagl_wdjt_start_time = (Button) findViewById(R.id.qingjiagl_wdjt_kssj);
		qingjiagl_wdjt_start_time.setOnClickListener(this);
		
		qingjiagl_wdjt_end_time = (Button) findViewById(R.id.qingjiagl_wdjt_jusj);
		qingjiagl_wdjt_end_time.setOnClickListener(this);
		
		qingjiagl_wdjt_lx = (Button) findViewById(R.id.qingjiagl_wdjt_lx);
		qingjiagl_wdjt_lx.setOnClickListener(this);
		
		qingjiagl_wdjt_qr = (Button) findViewById(R.id.qingjiagl_wdjt_qr);
		qingjiagl_wdjt_qr.setOnTouchListener(this);
		qingjiagl_wdjt_qx = (Button) findViewById(R.id.qingjiagl_wdjt_qx);
		qingjiagl_wdjt_qx.setOnTouchListener(this);

		qingjiagl_wdjt_start_data = (Button) findViewById(R.id.qingjiagl_wdjt_start_data);

		qingjiagl_wdjt_end_data = (Button) findViewById(R.id.qingjiagl_wdjt_end_data);

	}
	
	/**
	 * 公用的弹出框
	 */
	public void showDatePicker(final Button action, final Button target) {
		Display dm = getWindowManager().getDefaultDisplay();
		int widthData = dm.getWidth();
		int heightData = dm.getHeight();
		int width;
		int height;
		// The width handed to the picker equals the display width in every band.
		if (widthData >= 480 && widthData <= 560) {
			width = widthData;
		} else if (widthData > 560 && widthData <= 720) {
			width = widthData;
		} else if (widthData > 720 && widthData <= 1024) {
			width = widthData;
		} else {
			width = widthData;
		}
		if (heightData >= 800 && heightData <= 960) {
			height = (int) (heightData * .42);
		} else if (heightData > 960 && heightData <= 1280) {
			height = (int) (heightData * .30);
		} else if (heightData > 1280 && heightData <= 1680) {
			height = (int) (heightData * .26);
		} else {
			height = (int) (heightData * .20);
		}
		LayoutInflater container = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mLayout = container.inflate(
				R.layout.time_layout, null);
		mLayout.setBackgroundColor(Color.BLACK);
		mLayout.getBackground().setAlpha(90);
		mLayout.invalidate();
		// The popup covers the whole display and goes to WheelTimePicker together with its layout;
		// this method does not show it itself.
		dateAndTimeAlert = new PopupWindow(mLayout, getWindowManager()
				.getDefaultDisplay().getWidth(), getWindowManager()
				.getDefaultDisplay().getHeight());
		final WheelTimePicker timePicker = new WheelTimePicker(
				dateAndTimeAlert, mLayout);
			timePicker.initPicker(action, width);

		Button btnSure = (Button) mLayout.findViewById(R.id.btn_datetime_sure);
		Button btnCancel = (Button) mLayout.findViewById(R.id.btn_datetime_cancel);
		// TimeSelectListener receives the picker, the tapped time button and its paired date
		// button, while cancel gets only the activity.
		btnSure.setOnClickListener(new TimeSelectListener(this, timePicker, action,
				target));
		btnCancel.setOnClickListener(new DismissClickListener(this));
	}
	
	/**
	 * 假条类型的选择
	 * 
	 */
	public void showLeaveTypePopup(){
		LayoutInflater container = LayoutInflater
				.from(this);
		View mLayout = container
				.inflate(R.layout.qingjia_leixing, null);
		mLayout.setBackgroundColor(Color.BLACK);
		mLayout.getBackground().setAlpha(90);
		mLayout.invalidate();
		// Kept in fields rather than locals because onClick uses height right after this call to
		// position the popup.
		width = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		height = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		leaveTypePopup = new PopupWindow(mLayout, width, height);

		qingjiasb_sj = (LinearLayout) mLayout
				.findViewById(R.id.qjsb_sj);
		qingjiasb_bj = (LinearLayout) mLayout
				.findViewById(R.id.qjsb_bj);
		qingjiasb_nj = (LinearLayout) mLayout
				.findViewById(R.id.qjsb_nj);
		qingjiasb_hj = (LinearLayout) mLayout
				.findViewById(R.id.qjsb_hj);
		qingjiasb_cj = (LinearLayout) mLayout
				.findViewById(R.id.qjsb_cj);
		qingjiasb_sangj = (LinearLayout) mLayout
				.findViewById(R.id.qjsb_sangj);
		
		// Each leave-type row gets its own listener class bound to this activity.
		qingjiasb_sj.setOnTouchListener(new PersonalLeaveTouchListener(this));
		qingjiasb_bj.setOnTouchListener(new SickLeaveTouchListener(this));
		qingjiasb_nj.setOnTouchListener(new AnnualLeaveTouchListener(this));
		qingjiasb_hj.setOnTouchListener(new MarriageLeaveTouchListener(this));
		qingjiasb_cj.setOnTouchListener(new MaternityLeaveTouchListener(this));
		qingjiasb_sangj.setOnTouchListener(new FuneralLeaveTouchListener(this));
	}
	
	/**
	 * 提交假条确认
	 */
	public void showSubmitConfirm(){
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否提交假条？");

		// Submission goes only through LeaveSubmitListener; 取消 hands off to
		// LeaveCancelToastListener.
		builder.setPositiveButton("确认", new LeaveSubmitListener(this))
		.setNegativeButton("取消", new LeaveCancelToastListener(this)).create()
				.show();
	}
	


	@Override
	/** 返回按键 **/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, so holding the key does not close several layers. Each
		// press closes one layer: the type popup first, then the time picker, and the screen
		// finishes only when neither is open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (leaveTypePopup != null) {
				leaveTypePopup.dismiss();
				// Clearing the field lets onClick open the type popup again.
				leaveTypePopup = null;
			} else if (dateAndTimeAlert != null) {
				dateAndTimeAlert.dismiss();
				dateAndTimeAlert = null;
			} else {
				finish();
			}
			return true;
		}
		// Other keys return false without calling super, so nothing here handles them.
		return false;
	}

	/** 按键事件 **/
	public void onClick(View v) {
		// Looked up on every click, but only the type case uses it, as the popup's anchor.
		View view = findViewById(R.id.qingjiagl_linear);
		
		switch (v.getId()) {
		case R.id.qingjiagl_wdjt:
			Intent intent = new Intent(QingjiaActivity.this,
					WdjtActivity.class);
			QingjiaActivity.this.startActivity(intent);
			// Finished after starting WdjtActivity, so going back from there does not return to
			// this form.
			finish();
			break;

		case R.id.qingjiagl_wdjt_kssj:
			showDatePicker(qingjiagl_wdjt_start_time, qingjiagl_wdjt_start_data);
			break;
			
		case R.id.qingjiagl_wdjt_jusj:
			showDatePicker(qingjiagl_wdjt_end_time, qingjiagl_wdjt_end_data);
			break;
			
		case R.id.qingjiagl_wdjt_lx:
			// Only one type popup exists at a time. The back key clears leaveTypePopup so it can open
			// again.
			if (leaveTypePopup == null){
				showLeaveTypePopup();
				// showAsDropDown places the popup below the anchor; the y offset of minus the
				// display height, set just above by showLeaveTypePopup, moves it up from there.
				leaveTypePopup.showAsDropDown(view, 0, -height);
			}
			break;

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.FIRST, Menu.FIRST, 1, "状态消息");
		menu.add(Menu.FIRST + 1, Menu.FIRST + 1, 2, "退出软件");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			// 创建出一个意图
			Intent intent = new Intent(QingjiaActivity.this,
					ChaKanActivity.class);
			// 启动意图
			QingjiaActivity.this.startActivity(intent);

			// Unlike the main menu, this screen closes itself after opening the status screen.
			finish();
		} else {
			// 退出程序
			AppConfig.app.requestExit();
		}
		return super.onMenuItemSelected(featureId, item);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Pressed images go on at ACTION_DOWN and are restored at ACTION_UP, where the button's
		// action also runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int id = v.getId();
			switch (id) {
			case R.id.qingjiagl_wdjt_qr:
		        v.setBackgroundResource(R.drawable.qjsb_qr_dj);
		        break;
			case R.id.qingjiagl_wdjt_qx:
				v.setBackgroundResource(R.drawable.qjsb_qx_dj);
				break;
			default:
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int id = v.getId();
			switch (id) {
			case R.id.qingjiagl_wdjt_qr:
		        v.setBackgroundResource(R.drawable.qjsb_qr);
		        showSubmitConfirm();
		        break;
			case R.id.qingjiagl_wdjt_qx:
				v.setBackgroundResource(R.drawable.qjsb_qx);
				finish();
				break;
			default:
				break;
			}
		}
		// Returning true consumes every event, so these two buttons get no normal click handling
		// and onTouch is their only action path.
		return true;
	}
}
