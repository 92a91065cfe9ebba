/*
 * Confirm-button listener for the storage error dialog; its click does nothing beyond the dialog's
 * own dismissal.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class StorageErrorDialogListener implements DialogInterface.OnClickListener {
	final NetworkCheckListener parent;

	StorageErrorDialogListener(NetworkCheckListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}

}
