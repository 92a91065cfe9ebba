/*
 * Checks on a worker thread whether the server offers a newer build, and tells the startup handler
 * 3 when an update is needed and 5 otherwise.
 */
package com.nornelia.Activity;

class VersionCheckTask implements Runnable {
    final InitSystemActivity activity;

    VersionCheckTask(InitSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The fetch must come before parsing, because parseServerVersion reads the answer it
        // stores; a failed fetch leaves the server code at -1, so 5 is sent.
        activity.updateChecker.fetchServerVersion();
        int versionCode = activity.updateChecker.getVersionCode(activity);
        activity.updateChecker.parseServerVersion();
        if (activity.updateChecker.isUpdateNeeded(versionCode)) {
            this.activity.startupHandler.sendEmptyMessage(3);
        } else {
            this.activity.startupHandler.sendEmptyMessage(5);
        }
    }

}
