/*
 * Confirm listener for KaoQinHandler's case 6 dialog; clicking only lets the dialog close.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class MakeupOkListener implements DialogInterface.OnClickListener{
	final KaoQinHandler handler;
	MakeupOkListener(KaoQinHandler handler){
		this.handler = handler;
	}
		public void onClick(DialogInterface arg0, int arg1) {
		}
	
}
