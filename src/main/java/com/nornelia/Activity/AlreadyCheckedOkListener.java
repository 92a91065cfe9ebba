/*
 * Confirm listener for KaoQinHandler's case 3 dialog; clicking only lets the dialog close.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class AlreadyCheckedOkListener implements DialogInterface.OnClickListener{ 
	final KaoQinHandler handler;
			public void onClick(DialogInterface arg0, int arg1) {
			}
	AlreadyCheckedOkListener(KaoQinHandler handler) {this.handler = handler;}

}
