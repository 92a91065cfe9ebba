package com.nornelia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amo.demo.wheelview.WheelTimePicker;
import com.nornelia.R;

/**
 * 出差申请: start and return day from the wheel picker, start place, destination, travel people
 * and a note, sent by TravelInsertRunnable after a confirm dialog. "我的出差" opens Ccsqjl.
 */
public class ChuChaiActivity extends Activity implements View.OnClickListener {
	Handler handler = new ChuChaiResultHandler(this);
	AlertDialog confirmDialog;
	Button tripStartButton, returnTimeButton;
	TextView startPlaceText, travelPlaceText, travelPeopleText;
	EditText remarkEdit;
	PopupWindow timePopup;

	/**
	 * "Y-M-D-time" from the picker -> "Y-MM-D~Y-MM-D". A trip is booked in whole days, so both
	 * halves hold the picked day and the time part is dropped. Fewer than three parts throw.
	 */
	public static String formatPeriod(String value) {
		String[] parts = value.split("-");
		String day = QingjiaActivity.padMonth(parts[0] + "-" + parts[1] + "-" + parts[2]);
		return day + "~" + day;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplactionBase.activityList.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chuchai);
		findViewById(R.id.chuchai_wdcc).setOnClickListener(this);
		tripStartButton = (Button) findViewById(R.id.chuchai_start_time);
		tripStartButton.setOnClickListener(this);
		returnTimeButton = (Button) findViewById(R.id.chuchai_back_time);
		returnTimeButton.setOnClickListener(this);
		startPlaceText = (TextView) findViewById(R.id.chuchai_start_place);
		travelPlaceText = (TextView) findViewById(R.id.chuchai_travel_place);
		travelPeopleText = (TextView) findViewById(R.id.chuchai_people);
		remarkEdit = (EditText) findViewById(R.id.chuchai_remark);
		findViewById(R.id.chuchai_qr).setOnClickListener(this);
		findViewById(R.id.chuchai_qx).setOnClickListener(this);
	}

	/** Opens the wheel picker; its sure button writes the picked day into the button. */
	public void showDatePicker(Button action) {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		View mLayout = LayoutInflater.from(this).inflate(R.layout.time_layout, null);
		mLayout.setBackgroundColor(Color.BLACK);
		mLayout.getBackground().setAlpha(90);
		timePopup = new PopupWindow(mLayout, width, getWindowManager()
				.getDefaultDisplay().getHeight());
		WheelTimePicker timePicker = new WheelTimePicker(timePopup, mLayout);
		timePicker.initPicker(action, width);
		Button btnSure = (Button) mLayout.findViewById(R.id.btn_datetime_sure);
		Button btnCancel = (Button) mLayout.findViewById(R.id.btn_datetime_cancel);
		btnSure.setOnClickListener(new TripTimeSelectListener(this, timePicker, action, action));
		btnCancel.setOnClickListener(new DismissDialogListener(this));
	}

	public void showSubmitConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否提交出差申请？");
		builder.setPositiveButton("确认", new SubmitClickListener(this))
				.setNegativeButton("取消", new ChuChaiCancelToastListener(this)).create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chuchai_wdcc:
			startActivity(new Intent(this, Ccsqjl.class));
			finish();
			break;
		case R.id.chuchai_start_time:
		case R.id.chuchai_back_time:
			showDatePicker((Button) v);
			break;
		case R.id.chuchai_qr:
			showSubmitConfirm();
			break;
		case R.id.chuchai_qx:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open picker first, then the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (timePopup != null && timePopup.isShowing()) {
				timePopup.dismiss();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
