package com.nornelia.Activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class MianzeModeListener implements DialogInterface.OnClickListener {
	final MianzeActivity activity;
	private final int mode;

	MianzeModeListener(MianzeActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	/**
	 * Stores this listener's fixed mode under "mianze" in the prefName file, whichever button
	 * index was clicked.
	 */
	public void onClick(DialogInterface arg0, int arg1) {
		SharedPreferences setting = activity.getSharedPreferences(activity.prefName, 0);
		SharedPreferences.Editor sEditor = setting.edit();
		sEditor.putInt("mianze", mode);
		sEditor.commit();
	}
}
