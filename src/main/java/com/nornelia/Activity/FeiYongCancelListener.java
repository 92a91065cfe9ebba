/*
 * Shows a "cancelled" toast when the user declines a fee submission. Nothing is sent.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;
import android.widget.Toast;

class FeiYongCancelListener implements DialogInterface.OnClickListener {
	final FeiYongActivity activity;

	FeiYongCancelListener(FeiYongActivity feiyong) {
		activity = feiyong;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(activity, "已取消!", Toast.LENGTH_SHORT)
				.show();
	}
}
