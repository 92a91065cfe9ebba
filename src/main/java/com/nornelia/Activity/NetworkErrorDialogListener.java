/*
 * Confirm-button listener for the no-network dialog; its click does nothing beyond the dialog's
 * own dismissal.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class NetworkErrorDialogListener implements DialogInterface.OnClickListener {
	final NetworkCheckListener parent;

	NetworkErrorDialogListener(NetworkCheckListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}

}
