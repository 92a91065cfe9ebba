/*
 * Confirm listener for KaoQinHandler's case 0 success dialog; clicking only lets the dialog close.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener{
	final KaoQinHandler handler;
	OkClickListener(KaoQinHandler handler){
		this.handler = handler;
	}

	public void onClick(DialogInterface arg0, int arg1) {
	}}
