/*
 * Dialog button on InitSystemActivity whose only effect is a long toast saying the network is
 * currently unavailable. Startup does not continue from here.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;
import android.widget.Toast;

class NetworkUnavailableListener  implements DialogInterface.OnClickListener {
  final InitSystemActivity activity;
  
  NetworkUnavailableListener(InitSystemActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    Toast.makeText(this.activity, "当前网络不可用状态!", Toast.LENGTH_LONG).show();
  }
}
