/*
 * Shows one push message: its title, send time and content. onCreate shows a loading dialog that
 * cannot be cancelled, binds the three text views and then calls fetchMessage, which runs
 * MessageitFetchTask on a new thread. showMessage parses a single JSON object into an AlarmRecord
 * and writes its content, type and remark fields into the three views. The back key opens
 * MessageActivity and finishes this screen.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.nornelia.R;
import com.nornelia.model.AlarmRecord;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *消息内容
 */
public class MessageitActivity extends Activity {
	ProgressDialog loadingDialog;
	private TextView titleText;
	private TextView sendTimeText;
	private TextView contentText;
	Handler handler = new MessageDetailHandler(this);

	public void bindViews() {
		this.titleText = (TextView) findViewById(R.id.message_title);
		this.sendTimeText = (TextView) findViewById(R.id.message_fssj);
		this.contentText = (TextView) findViewById(R.id.message_content);
	}

	/**
	 * If parsing fails part way, fields set before the failure are shown. The rest keep whatever a
	 * new AlarmRecord holds.
	 */
	public void showMessage(String resultDetail) {
		AlarmRecord record = new AlarmRecord();
		try {
			JSONObject infoObj = new JSONObject(resultDetail);
			record.setCode(infoObj.getString("id"));
			record.setContent(URLDecoder.decode(infoObj.getString("title")));
			record.setType(infoObj.getString("push_time"));
			record.setRemark(URLDecoder.decode(infoObj.getString("content")));
			// This uses the same six-key rule as the message list: with a different key count the
			// level is "", and with six keys but no "accept_time" a JSONException is thrown.
			if (infoObj.length() != 6) {
				record.setLevel("");
			} else {
				record.setLevel(infoObj.getString("accept_time"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The views must already be bound, because these calls use the fields that bindViews sets.
		this.titleText.setText(record.getContent());
		this.sendTimeText.setText(record.getType());
		this.contentText.setText(record.getRemark());
	}

	public void fetchMessage() {
		MessageitFetchTask fetchTask = new MessageitFetchTask(this);
		new Thread(fetchTask).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplactionBase.activityList.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messageit);

		this.loadingDialog = new ProgressDialog(this);
		this.loadingDialog.setTitle("温馨提示");
		this.loadingDialog.setMessage("正在获取相关数据信息...");
		this.loadingDialog.setCancelable(false);
		this.loadingDialog.show();
		
		getIntent().getStringExtra("messageid");
		// bindViews runs before fetchMessage starts the thread, so the views are ready before a
		// result can arrive.
		bindViews();
		fetchMessage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back opens MessageActivity afresh. Its onCreate shows the loading dialog and fetches the
		// list again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent1 = new Intent();
			intent1.setClass(MessageitActivity.this, MessageActivity.class);
			startActivity(intent1);
			finish();
			flag = true;
		}
		return flag;
	}
}
