/*
 * Dialog button handler on the task-report screen that only shows a short "已取消!" toast and changes
 * nothing else.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;
import android.widget.Toast;

class ReportCancelToastListener implements android.content.DialogInterface.OnClickListener {
	final RenWusbActivity activity;

	ReportCancelToastListener(RenWusbActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(activity, "已取消!", Toast.LENGTH_SHORT).show();
	
	}
}
