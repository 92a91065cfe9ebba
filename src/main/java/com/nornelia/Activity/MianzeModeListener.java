package com.nornelia.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class MianzeModeListener implements DialogInterface.OnClickListener {
	final MianzeActivity activity;
	private final int versionCode;

	MianzeModeListener(MianzeActivity activity, int versionCode) {
		this.activity = activity;
		this.versionCode = versionCode;
	}

	/**
	 * Stores this listener's fixed version code under "mianze" in the prefName file, whichever button
	 * index was clicked.
	 */
	public void onClick(DialogInterface arg0, int arg1) {
		SharedPreferences setting = activity.getSharedPreferences(activity.prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor sEditor = setting.edit();
		sEditor.putInt("mianze", versionCode);
		sEditor.commit();
	}
}
