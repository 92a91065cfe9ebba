/*
 * Closes ChuChaiActivity's timePopup without copying any selected time to the buttons.
 */
package com.nornelia.Activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final ChuChaiActivity activity;

	DismissDialogListener(ChuChaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timePopup.dismiss();
	}

}
