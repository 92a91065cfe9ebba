package com.nornelia.Activity;

class ConfigLoadTask implements Runnable {
    final InitSystemActivity activity;

    ConfigLoadTask(InitSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateChecker.fetchServerVersion();
        int versionFlag = activity.updateChecker.getVersionCode(activity);
        activity.updateChecker.parseServerVersion();
        if (activity.updateChecker.isUpdateNeeded(versionFlag)) {
            this.activity.startupHandler.sendEmptyMessage(3);
        } else {
            this.activity.startupHandler.sendEmptyMessage(5);
        }
    }

}
