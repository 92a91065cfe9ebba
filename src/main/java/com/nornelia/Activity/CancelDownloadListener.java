/*
 * Cancel button on the download progress dialog. It interrupts the worker thread, which
 * ApkDownloadTask notices before its next read and reports as a failed download.
 */
package com.nornelia.Activity;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final UpdateConfirmListener owner;
    private final Thread worker;

    CancelDownloadListener(UpdateConfirmListener owner, Thread worker) {
        this.owner = owner;
        this.worker = worker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        worker.interrupt();
    }
}
