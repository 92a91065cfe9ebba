/*
 * Cancel button on the waiting dialog. It removes any pending post of the LocationRequestTask from
 * the activity's locationHelper, so a refresh still inside its one-second delay never runs.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class CancelRefreshListener implements DialogInterface.OnClickListener {
  final KaoQinProgressListener listener;
  private final LocationRequestTask refreshTask;
  
  CancelRefreshListener(KaoQinProgressListener paramKaoQinProgressListener, LocationRequestTask task)
  {
    this.listener = paramKaoQinProgressListener;
    this.refreshTask = task;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.listener.activity.locationHelper.removeCallbacks(this.refreshTask);
  }
}
