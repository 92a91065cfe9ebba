/*
 * Confirm button of the update prompt. It builds a horizontal progress dialog on the activity,
 * wires its cancel button to interrupt the download thread, and starts that thread running
 * installTask.
 */
package com.nornelia.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final InitSystemActivity activity;

    UpdateConfirmListener(InitSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The thread is created first so CancelDownloadListener can hold a reference to it. It is
        // started only after show, because the download task writes its progress into
        // activity.progressDialog.
        Thread localThread = new Thread(activity.installTask);
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle("正在处理数据...");
        activity.progressDialog.setMessage("请稍候...");
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 取消下载
        activity.progressDialog
                .setButton("取消", new CancelDownloadListener(this, localThread));
        activity.progressDialog.show();
        localThread.start();
    }

}
