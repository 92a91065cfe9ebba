/*
 * Positive button of the leave dialog. If either date button still shows the placeholder "时间选择",
 * it only shows a warning. Otherwise it builds a LeaveRequestTask from the form, schedules it
 * through LeaveSubmitThread, and shows a progress dialog whose cancel button can withdraw the
 * task.
 */
package com.nornelia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.nornelia.R;
import com.nornelia.util.AppConfig;

class LeaveSubmitListener implements android.content.DialogInterface.OnClickListener {
	final QingjiaActivity activity;

	LeaveSubmitListener(QingjiaActivity activity) {
		this.activity=activity;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both buttons are checked, so the request goes out only after TimeSelectListener has
		// replaced both placeholders.
		if (activity.qingjiagl_wdjt_start_time.getText().toString().equals("时间选择")
				|| activity.qingjiagl_wdjt_end_time.getText().toString().equals(
						"时间选择")) {
			Toast.makeText(activity, "请选择请假时间", Toast.LENGTH_LONG)
					.show();
		} else {

			// 开一个线程

			String startdate = QingjiaActivity.padMonth(activity.qingjiagl_wdjt_start_time.getText()
					.toString());
			// starttime is read from qingjiagl_wdjt_start_data, and startdate above from qingjiagl_wdjt_start_time.
			String starttime = activity.qingjiagl_wdjt_start_data.getText().toString();
			// padMonth is applied only to the two date texts; the time texts and the type are sent
			// as they are shown.
			String enddate = QingjiaActivity.padMonth(activity.qingjiagl_wdjt_end_time.getText()
					.toString());
			String endtime = activity.qingjiagl_wdjt_end_data.getText().toString();
			String type = activity.qingjiagl_wdjt_lx.getText().toString();
			LeaveRequestTask request = new LeaveRequestTask(
					activity,AppConfig.phoneNumber,
					startdate, starttime, enddate, endtime, type);
			// The thread only posts the task with a 1000 ms delay, which leaves the cancel button
			// below time to remove it before it runs.
			new LeaveSubmitThread(this,request).start();
			//填充dialog布局
			View view = activity.getLayoutInflater().inflate(
					R.layout.progressbar, null);
			//new一个builder
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			//设置标题
			builder.setTitle("提交中,请稍等...");
			//设置提交和取消按钮,同时做出相应的处理
			AlertDialog dialog2 = builder
					.setView(view)
					.setPositiveButton("取消",
							new LeaveCancelListener(this,request))
					.create();
			// Kept in activity.dialog so LeaveHandler can dismiss it once the result message
			// arrives.
			activity.dialog = dialog2;
			//显示 dialog
			activity.dialog.show();
		}
	}

}
