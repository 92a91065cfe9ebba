/*
 * Dialog button handler for KaoQinActivity. Its only effect is a short toast on that activity
 * saying the action was cancelled.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;
import android.widget.Toast;

class CancelToastListener  implements DialogInterface.OnClickListener {
	 final KaoQinActivity activity;
	  
	  CancelToastListener(KaoQinActivity paramKaoQinActivity)
	  {
	    this.activity = paramKaoQinActivity;
	  }

	  public void onClick(DialogInterface paramDialogInterface, int paramInt)
	  {
	    Toast.makeText(this.activity, "已取消!", Toast.LENGTH_SHORT).show();
	  }
}
