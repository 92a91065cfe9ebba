/*
 * Click handler that closes the activity's date-and-time dialog; the clicked view is ignored.
 */
package com.nornelia.Activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final QingjiaActivity activity;

	DismissClickListener(QingjiaActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.dateAndTimeAlert.dismiss();
	}
}
