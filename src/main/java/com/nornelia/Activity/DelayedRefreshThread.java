/*
 * Thread that posts the LocationRequestTask to the activity's locationHelper to run 1000 ms later.
 * The task itself then runs on that handler's thread, not on this one.
 */
package com.nornelia.Activity;

class DelayedRefreshThread extends Thread
{
  final KaoQinProgressListener listener;
  private final LocationRequestTask refreshTask;
  
  DelayedRefreshThread(KaoQinProgressListener paramKaoQinProgressListener, LocationRequestTask task)
  {
    this.listener = paramKaoQinProgressListener;
    this.refreshTask = task;
  }
  
  public void run()
  {
    this.listener.activity.locationHelper.postDelayed(this.refreshTask, 1000L);
  }
}
