/*
 * Dialog button that starts installation of the downloaded package through
 * updateChecker.installApk, then terminates the whole process with System.exit(0).
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class ExitAndClearListener implements DialogInterface.OnClickListener {
  final InitSystemActivity activity;
  
  ExitAndClearListener(InitSystemActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.updateChecker.installApk(this.activity);
    System.exit(0);
    this.activity.finish();
    
  }
}
