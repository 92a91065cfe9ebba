package com.nornelia.Activity;

import android.content.DialogInterface;
import android.widget.Toast;

class CancelToastListener2 implements DialogInterface.OnClickListener {
	final ChuChaiActivity activity;

	CancelToastListener2(ChuChaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Only shows a cancelled toast; no field or state is reset.
		Toast.makeText(activity, "已取消!", 0).show();
	}

}
