/*
 * Dialog button that terminates the whole process with System.exit(0), so InitSystemActivity
 * closes along with the rest of the app.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class ExitListener  implements DialogInterface.OnClickListener {
  final InitSystemActivity activity;
  
  ExitListener(InitSystemActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    System.exit(0);
    this.activity.finish();
  }
}
