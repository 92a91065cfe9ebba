package com.nornelia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.nornelia.R;
import com.nornelia.util.AppConfig;

/**
 * Checks the fee form and starts a delayed submission with a cancelable progress dialog.
 */
class FeiYongSubmitListener implements DialogInterface.OnClickListener {
	final FeiYongActivity activity;

	FeiYongSubmitListener(FeiYongActivity feiyong) {
		activity = feiyong;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String lodgingFee = activity.lodgingFeeEdit.getText().toString();
		String trafficFee = activity.trafficFeeEdit.getText().toString();
		String tripSubsidy = activity.tripSubsidyEdit.getText().toString();
		String otherFee = activity.otherFeeEdit.getText().toString();
		String feeNote = activity.feeNoteEdit.getText().toString();
		String tripSearch = activity.tripSearchEdit.getText().toString();

		String totalFee = activity.totalFeeEdit.getText().toString();
		// Trip-type reports (remark "1") are blocked until a trip is linked. No task is created
		// and no dialog is shown.
		if ((activity.remark.equals("1") && (activity.tripId == null ||activity.tripId.equals("")))) {
			Toast.makeText(activity, "请关联出差记录", Toast.LENGTH_LONG)
					.show();
		} else {
			CostReportSubmitTask task = new CostReportSubmitTask(activity,
					AppConfig.phoneNumber, lodgingFee, trafficFee, tripSubsidy,
					otherFee, feeNote, tripSearch, totalFee);
			// The task is queued to run 1 s later. confirmDialog is assigned just below, so it
			// exists before FeiYongHandler dismisses it.
			new SubmitDelayThread(this, task).start();

			View view = activity.getLayoutInflater().inflate(
					R.layout.progressbar, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提交中,请稍等...");
			activity.confirmDialog = builder
					.setView(view)
					.setPositiveButton("取消",
							new SubmitCancelListener(this, task)).create();
			activity.confirmDialog.show();
		}
	}
}
