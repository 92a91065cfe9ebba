/*
 * Main-thread handler that turns numeric codes from the attendance workers into dialogs or label
 * updates on KaoQinActivity. Codes 0, 3, 5 and 6 show a notice with one confirm button. Codes 1
 * and 4 show a reason box whose confirm starts an AttendanceSubmitTask. Code 2 carries a JSON
 * string that fills the four clock labels. After every message, unknown codes included, a pending
 * confirmDialog is dismissed.
 */
package com.nornelia.Activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

class KaoQinHandler extends Handler {
	final KaoQinActivity activity;
	public KaoQinHandler(KaoQinActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
		public void handleMessage(Message msg) {
			// A new builder is made for each message, so every case sets its own title, body and
			// buttons.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			
			switch (msg.what) {
			case 0: //考勤成功
				builder.setTitle("温馨提示")
				.setMessage("\t\t\t\t考勤成功 !")
				.setPositiveButton("确定", new OkClickListener(this))
				.create().show();
				break;
			case 1: //手工考勤
				// The EditText goes to ReasonConfirmListener, which reads its text only when
				// confirm is pressed.
				final EditText input = new EditText(activity); 
				input.setHint("请说明原因！");
				input.setTextSize(14);
				builder.setTitle("温馨提示")
				.setMessage("不在考勤时间范围内..")
				.setView(input)
				.setPositiveButton("确定",
				new ReasonConfirmListener(this, input))
				.setNegativeButton("取消",new CancelClickListener(this))
				.create().show();
				break;
			case 2: //签到签退时间
				String timestr = (String) msg.obj;
				try {
					System.out.println("Activity Thread:"+Thread.currentThread().getId());
					// A missing key throws before any setText runs, so all four labels keep their
					// old text.
					JSONObject js = new JSONObject(timestr);
					String id = js.getString("id");
					String StartTime = js.getString("Startworktime");
					String mstartwork = js.getString("Mstartwork");
					String mendwork = js.getString("Mendwork");
					String nstartwork = js.getString("Nstartwork");
					String nendwork = js.getString("Nendwork");
					String endTime = js.getString("Endworktime");
					activity.clockInTimeText.setText(StartTime);
					activity.clockOutTimeText.setText(endTime);
					// For example, Mstartwork "08:00" and Mendwork "12:00" display as the morning
					// prefix, a tab, then "08:00~12:00".
					activity.clockInPlaceText.setText("上午\t" + mstartwork + "~"
							+ mendwork);
					activity.clockOutPlaceText.setText("下午\t" + nstartwork + "~"
							+ nendwork);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 4: //考勤迟到
				EditText lateReasonInput = new EditText(activity);
				lateReasonInput.setHint("请说明原因！");
				lateReasonInput.setTextSize(14);
				builder.setTitle("温馨提示")
				.setMessage("考勤迟到!")
				.setView(lateReasonInput)
				.setPositiveButton("确定",
				new LateReasonConfirmListener(this, lateReasonInput))
				.setNegativeButton("取消", new LateCancelClickListener(this))
				.create().show();
				break;
			case 3:
				builder.setTitle("温馨提示").setMessage("今日，您已考勤!")
				.setPositiveButton("确定", new AlreadyCheckedOkListener(this)).create().show();
				break;
			case 5:
				builder.setTitle("温馨提示").setMessage("网络无数据，请重试!")
				.setPositiveButton("确定", new NoDataOkListener(this))
				.create().show();
				break;
			case 6:
				builder.setTitle("温馨提示").setMessage("补录考勤成功!")
				.setPositiveButton("确定", new MakeupOkListener(this))
				.create().show();
				break;
			default:
				break;
			}

		// This runs after every case, so a progress dialog stays open only until the first message
		// arrives.
		if (activity.confirmDialog != null)
			activity.confirmDialog.dismiss();
		super.handleMessage(msg);
	}
}
