/*
 * Confirm-button listener for NetworkCheckListener's server error dialogs; its click does nothing
 * beyond the dialog's own dismissal.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
	final NetworkCheckListener parent;

	ErrorDialogListener(NetworkCheckListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}

}
