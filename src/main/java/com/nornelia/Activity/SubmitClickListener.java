/*
 * Submit button of ChuChaiActivity's confirm dialog. It checks the form, builds a
 * TravelInsertRunnable from the field texts, has SubmitThread queue it, and shows a progress
 * dialog whose cancel button can remove the queued task.
 */
package com.nornelia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.nornelia.R;
import com.nornelia.util.AppConfig;

class SubmitClickListener implements DialogInterface.OnClickListener {
	final ChuChaiActivity activity;

	SubmitClickListener(ChuChaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Required are two chosen times, meaning neither button still shows its placeholder text,
		// and non-empty start and travel places; remark and travelPeopleText may be empty.
		if (activity.tripStartButton.getText().toString().equals("时间选择") || activity.returnTimeButton.getText().toString().equals("时间选择") || activity.startPlaceText.getText().toString().equals("")
				|| activity.travelPlaceText.getText().toString().equals("")) {
			Toast.makeText(activity, "请输入相关信息", Toast.LENGTH_LONG).show();
		} else {
			String startTime = activity.tripStartButton.getText().toString();
			String backTime = activity.returnTimeButton.getText().toString();
			String startPlace = activity.startPlaceText.getText().toString();
			String travelPlace = activity.travelPlaceText.getText().toString();
			String explain = activity.remarkEdit.getText().toString(); // 差旅说明
			// The money value is read from travelPeopleText.
			String money = activity.travelPeopleText.getText().toString();
			TravelInsertRunnable submitTask = new TravelInsertRunnable(activity, AppConfig.phoneNumber, startTime, backTime, startPlace, travelPlace, explain, money);
			// Queued with a one-second delay, so the cancel button below has that long to remove
			// the task before it runs.
			new SubmitThread(this, submitTask).start();
			LayoutInflater inflater = activity.getLayoutInflater();
			View view = inflater.inflate(R.layout.progressbar, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提交中,请稍等...");
			// The same submitTask instance goes to CancelSubmitListener, because removeCallbacks
			// matches by instance; confirmDialog is stored so ChuChaiResultHandler can dismiss it.
			activity.confirmDialog = builder.setView(view).setPositiveButton("取消", new CancelSubmitListener(this, submitTask)).create();
			activity.confirmDialog.show();
		}
	}

}
