/*
 * Confirm-button listener for the server-reachable dialog; its click does nothing beyond the
 * dialog's own dismissal.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class SuccessDialogListener implements DialogInterface.OnClickListener {
	final NetworkCheckListener parent;

	SuccessDialogListener(NetworkCheckListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}

}
