/*
 * Builds the expense form and keeps its choices in fields between callbacks: a type spinner whose
 * listener sets remark, a kind spinner over expenseTypes, and a trip field that opens
 * glccActivity, whose answer onActivityResult writes into the field and tripId. Until changed,
 * remark, status and tripId hold the daily mode, the first type and no trip. Submission goes
 * through the confirm dialog built in showSubmitConfirm.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.nornelia.R;

/**
 * 费用申报: a daily expense (type and amount) or a trip expense (linked trip picked in
 * glccActivity, lodging, traffic, subsidy and other fees), sent by CostReportSubmitTask after a
 * confirm dialog. "我的报销" opens Fysbgl.
 */
public class FeiYongActivity extends Activity implements View.OnClickListener {
	/** Daily expense types, sent as leixing; the list screen shows them without the first char. */
	static String[] expenseTypes = { "0交通费", "1餐饮费", "2通讯费", "3办公费", "4招待费", "5其他费用" };
	Handler handler = new FeiYongHandler(this);
	AlertDialog confirmDialog;
	View dailyLayout, tripLayout;
	EditText lodgingFeeEdit, trafficFeeEdit, tripSubsidyEdit, otherFeeEdit, feeNoteEdit,
			tripSearchEdit, totalFeeEdit;
	/** "0" daily, "1" trip (FeiYongTypeSelectListener). */
	String remark = "0";
	/**
	 * Keeps the digit prefix, unlike the spinner labels, so the default is "0交通费".
	 */
	String status = expenseTypes[0];
	/**
	 * Stays empty until glccActivity returns a trip.
	 */
	String tripId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplactionBase.activityList.add(this);
		// Must come before setContentView; Android refuses window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feiyong);
		findViewById(R.id.feiyong_wdbx).setOnClickListener(this);
		findViewById(R.id.feiyong_qr).setOnClickListener(this);
		findViewById(R.id.feiyong_qx).setOnClickListener(this);
		dailyLayout = findViewById(R.id.feiyong_daily);
		tripLayout = findViewById(R.id.feiyong_trip);

		// Position 0 is the daily label and 1 the trip label, matching the "0"/"1" values of
		// remark.
		Spinner typeSpinner = (Spinner) findViewById(R.id.feiyong_type);
		ArrayAdapter typeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, new String[] { "日常费用", "出差费用" });
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new FeiYongTypeSelectListener(this));

		// Strips the digit for display, so "0交通费" shows as "交通费"; label i still comes from
		// expenseTypes[i], keeping spinner positions aligned with the array.
		String[] typeNames = new String[expenseTypes.length];
		for (int i = 0; i < expenseTypes.length; i++) {
			typeNames[i] = expenseTypes[i].substring(1);
		}
		Spinner kindSpinner = (Spinner) findViewById(R.id.feiyong_kind);
		ArrayAdapter kindAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, typeNames);
		kindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		kindSpinner.setAdapter(kindAdapter);
		kindSpinner.setOnItemSelectedListener(new FeiYongSpinnerListener(this));

		totalFeeEdit = (EditText) findViewById(R.id.feiyong_money);
		tripSearchEdit = (EditText) findViewById(R.id.chuchai_search);
		// Touching opens glccActivity instead of the keyboard.
		tripSearchEdit.setFocusableInTouchMode(false);
		tripSearchEdit.setOnTouchListener(new ChuchaiSearchTouchListener(this));
		lodgingFeeEdit = (EditText) findViewById(R.id.feiyong_hotel);
		trafficFeeEdit = (EditText) findViewById(R.id.feiyong_traffic);
		tripSubsidyEdit = (EditText) findViewById(R.id.feiyong_subsidy);
		otherFeeEdit = (EditText) findViewById(R.id.feiyong_other);
		feeNoteEdit = (EditText) findViewById(R.id.feiyong_note);
	}

	public void showSubmitConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否提交费用申报？");
		// Only the positive button leads to FeiYongSubmitListener; the negative one goes to
		// FeiYongCancelListener.
		builder.setPositiveButton("确认", new FeiYongSubmitListener(this))
				.setNegativeButton("取消", new FeiYongCancelListener(this)).create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feiyong_wdbx:
			startActivity(new Intent(this, Fysbgl.class));
			// Finishing here drops the form, so back from Fysbgl does not return to it.
			finish();
			break;
		case R.id.feiyong_qr:
			showSubmitConfirm();
			break;
		case R.id.feiyong_qx:
			finish();
			break;
		}
	}

	/**
	 * glccActivity answers code 0 both ways: "ccdd"/"ccid" for a picked trip, empty
	 * "travelPlace"/"travelId" on back, which unlinks the trip.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code, or an answer without extras, leaves the trip field and
		// tripId unchanged.
		if (requestCode == 0 && resultCode == 0 && data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			if (bundle.containsKey("ccdd")) {
				tripSearchEdit.setText(bundle.getString("ccdd"));
				tripId = bundle.getString("ccid");
			} else {
				// If neither key pair is present, getString yields null for both the text and
				// tripId.
				tripSearchEdit.setText(bundle.getString("travelPlace"));
				tripId = bundle.getString("travelId");
			}
		}
	}
}
