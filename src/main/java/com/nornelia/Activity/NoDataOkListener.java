/*
 * Confirm listener for KaoQinHandler's case 5 no-data dialog; clicking only lets the dialog close.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class NoDataOkListener implements DialogInterface.OnClickListener{
	final KaoQinHandler handler;
	NoDataOkListener(KaoQinHandler handler){
		this.handler = handler;
	}
	public void onClick(DialogInterface arg0, int arg1) {
			}

}
