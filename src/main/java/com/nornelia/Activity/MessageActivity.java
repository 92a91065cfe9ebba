/*
 * Lists the push messages for this device's number. onCreate shows a loading dialog that cannot be
 * cancelled and calls fetchMessages, which runs MessageFetchTask on a new thread. populateMessages
 * parses the JSON array text into AlarmRecord entries in messages, sets a MessageListAdapter, and
 * attaches MessageItemClickListener. The back key opens MianzeActivity. The menu either opens
 * ChaKanActivity or calls requestExit.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.nornelia.R;
import com.nornelia.model.AlarmRecord;
import com.nornelia.util.AppConfig;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *消息列表
 */
public class MessageActivity extends Activity {
	ProgressDialog loadingDialog;
	private ListView messageList;
	/**
	 * populateMessages only appends, so repeated calls add to the records already stored.
	 */
	List<AlarmRecord> messages = new ArrayList<AlarmRecord>();
	Handler handler = new MessageHandler(this);

	public void setupViews() {

	}

	/**
	 * Any element missing "id", "title", "push_time" or "content" throws JSONException, and that
	 * ends the loop.
	 */
	public void populateMessages(String result) {
		this.messageList = (ListView) findViewById(R.id.list_message);
		try {
			JSONArray messageArray = new JSONArray(result);
			for (int i = 0; i < messageArray.length(); i++) {
				JSONObject messageObj = (JSONObject) messageArray.get(i);
				AlarmRecord record = new AlarmRecord();
				record.setCode(messageObj.getString("id"));
				// "title" and "content" are URL-decoded. "id" and "push_time" are stored as they
				// are.
				record.setContent(URLDecoder.decode(messageObj
						.getString("title")));
				record.setType(messageObj.getString("push_time"));
				record.setRemark(URLDecoder.decode(messageObj
						.getString("content")));

				// "accept_time" is read only when the object has exactly six keys. With five keys
				// the level is "". With six keys but no "accept_time", getString throws and
				// parsing stops.
				if (messageObj.length() != 6) {
					record.setLevel("");
				} else {
					record.setLevel(messageObj.getString("accept_time"));
				}
				this.messages.add(record);
			}
			if (this.messages.size() == 0) {
				Toast.makeText(this, "本机号码无消息", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The adapter and click listener are attached even after a parse failure, so any records
		// parsed before it are still shown.
		MessageListAdapter adapter = new MessageListAdapter(this, this);
		this.messageList.setAdapter(adapter);
		this.messageList.setOnItemClickListener(new MessageItemClickListener(this));
	}

	public void fetchMessages() {
		MessageFetchTask fetchTask = new MessageFetchTask(this);
		new Thread(fetchTask).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplactionBase.activityList.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message);

		this.loadingDialog = new ProgressDialog(this);
		this.loadingDialog.setTitle("温馨提示");
		this.loadingDialog.setMessage("正在获取相关数据信息...");
		this.loadingDialog.setCancelable(false);
		this.loadingDialog.show();

		setupViews();
		fetchMessages();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, "状态消息");
		menu.add(Menu.FIRST + 1, Menu.FIRST + 1, Menu.FIRST + 1, "退出软件");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back opens MianzeActivity and finishes this screen, instead of returning to whatever
		// screen came before.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(this, MianzeActivity.class);
			startActivity(intent);
			finish();
			flag = true;
		}
		return flag;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if(item.getItemId()==Menu.FIRST) {
		    Intent intent1=new Intent();
		    intent1.setClass(MessageActivity.this, ChaKanActivity.class);
		    startActivity(intent1);
		    finish();
		} else {
			AppConfig.app.requestExit();
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
