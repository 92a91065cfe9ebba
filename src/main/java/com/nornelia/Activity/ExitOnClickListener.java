/*
 * Button for the connection-error dialog that InitSystemHandler builds on message 6. It terminates
 * the process with System.exit(0).
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
    final InitSystemHandler handler;

    ExitOnClickListener(InitSystemHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
        this.handler.activity.finish();

    }

}
