/*
 * Dialog button that restarts initialisation by sending message 5 to startupHandler, which pauses
 * 2 seconds and then starts the config fetch.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class RetryInitListener implements DialogInterface.OnClickListener {
    final InitSystemActivity activity;

    RetryInitListener(InitSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startupHandler.sendEmptyMessage(5);
    }
}
