/*
 * Dialog button on KaoQinActivity that starts a location refresh and shows a waiting dialog with a
 * cancel button. DelayedRefreshThread posts the refresh with a one-second delay, which gives
 * CancelRefreshListener that second to withdraw it. Both share the same LocationRequestTask
 * instance, so removeCallbacks can find the pending post.
 */
package com.nornelia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.nornelia.R;

class KaoQinProgressListener implements DialogInterface.OnClickListener
{
  final KaoQinActivity activity;
  private final LocationRequestTask refreshTask;
  
  KaoQinProgressListener(KaoQinActivity paramKaoQinActivity, LocationRequestTask task)
  {
    this.activity = paramKaoQinActivity;
    this.refreshTask = task;
    }

@Override
public void onClick(DialogInterface dialog, int which) {
    new DelayedRefreshThread(this, refreshTask).start();
    View progressView = this.activity.getLayoutInflater().inflate(R.layout.progressbar, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle("考勤中,请稍等....");
    this.activity.confirmDialog = builder
        .setView(progressView).setPositiveButton("取消", new CancelRefreshListener(this, refreshTask))
        .create();
    this.activity.confirmDialog.show();
}
}
