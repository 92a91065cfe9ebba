package com.nornelia.Activity;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final UpdateConfirmListener owner;
    private final Thread worker;

    CancelDownloadListener(UpdateConfirmListener owner, Thread worker2) {
        this.owner = owner;
        worker = worker2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        worker.interrupt();
    }
}
