package com.nornelia.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nornelia.R;
import com.nornelia.util.AppConfig;

/**
 * Handles the save button on the settings screen. Nothing is saved when the number field is blank.
 */
class SettingSaveListener implements View.OnClickListener {
		final SettingInfo info;
		SettingSaveListener(SettingInfo info) {
			super();
			this.info = info;
		}
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.View_setting_info_save:
				if (info.modelEdit.getText().toString().trim().equals("")) {
					Toast.makeText(info, "请输入本机号码！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// An empty or non-numeric interval is refused, and nothing is saved, broadcast or
				// closed.
				int interval;
				try {
					interval = Integer.valueOf(info.updateTimeEdit.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(info, "请输入上传间隔！", Toast.LENGTH_SHORT).show();
					return;
				}
				AppConfig.saveSetting(info.modelEdit.getText().toString().trim(), interval);
				Toast.makeText(info, "保存成功", Toast.LENGTH_SHORT).show();
				// Sent only after saveSetting returns, so any receiver of this action runs after
				// the new values are stored.
				Intent intent = new Intent("com.nornelia.public.action");
				intent.putExtra("event_tag", "1");
				AppConfig.app.sendBroadcast(intent);
				info.finish();
				break;
			}
			
		}
	}
