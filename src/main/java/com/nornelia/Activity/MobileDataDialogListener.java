/*
 * Dialog button that tries to turn mobile data on through the activity's invokeConnectivityMethod,
 * waits 2 seconds on the calling thread, then continues startup.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;

import com.nornelia.util.AppConfig;

class MobileDataDialogListener implements DialogInterface.OnClickListener {
  final InitSystemActivity activity;
  
  MobileDataDialogListener(InitSystemActivity activity)
  {
    this.activity = activity;
  }

public void onClick(DialogInterface dialog, int which)
  {
    try
    {
      activity.invokeConnectivityMethod("setMobileDataEnabled", true);
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
    SystemClock.sleep(2000L);
    // If the GPS service has not started, startup goes on to the version check; otherwise it skips
    // straight to MianzeActivity. A failed enable is only logged, and the flow continues.
    if (!AppConfig.gpsServiceStarted)
    {
      activity.statusText.setText("正在检查版本...");
      new Thread(activity.versionCheckTask).start();
      return;
    }
    Intent intent1 = new Intent(activity, MianzeActivity.class);
    activity.startActivity(intent1);
    activity.finish();
  }
}
