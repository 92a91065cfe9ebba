/*
 * Receives progress and completion events for one APK download started by OfView.startDownload,
 * where taskIndex is the 0-based slot index. Progress updates drive the slot's notification. On
 * success the archive's package and version are read, and the record is saved with the install
 * time and flagged in use unless the package is already installed; the installer is launched in
 * both cases. On failure the slot is freed.
 */
package com.miverix;

import android.content.Context;
import android.widget.Toast;

import lib.net.download.callback.DownloadHandler;

import java.io.File;

class DownloadCallback extends DownloadHandler {
    final OfView owner;

    DownloadCallback(final OfView owner, int slot)
    {
        super(slot);

        this.owner = owner;
    }


    @Override
    public void onStart()
    {
        Logger.info(owner.logTag, "onStart downloading ");
    }

    @Override
    public void onLoading(long count, long current)
    {
        // Percent done, e.g. 500 of 2000 bytes gives 25; the notification is keyed by the slot's
        // task id, so each update replaces the previous one.
        owner.progress = (int)((current * 100) / count);
        owner.showDownloadNotification(owner.progress,
                owner.appInfos[this.taskIndex].appName,
                owner.appInfos[this.taskIndex].taskId);

        Logger.info(owner.logTag, "in onloading apptaskid , count , current , is --" +
                this.taskIndex + "--" + count + "--" + current);
    }

    @Override
    public void onSuccess(Object file)
    {
        Context ctx = owner.getApplicationContext();
        owner.appInfos[this.taskIndex].downloadSuccess = true;
        // Reads the package and version from the archive so the installed check below has a
        // package name to test.
        owner.recordApkInfo(owner.getApplicationContext(), owner.appInfos[this.taskIndex].appPath, this.taskIndex);

        if (owner.isPackageInstalled(ctx, owner.appInfos[this.taskIndex].pkgName))
        {
            owner.appInfos[this.taskIndex].setActive(false);
            Toast.makeText(owner.getApplicationContext(), "此应用已存在，不能重复获得积分！",
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(owner.getApplicationContext(), "试用 1 分钟后方能获得积分！",
                    Toast.LENGTH_LONG).show();
            owner.appInfos[taskIndex].gotoInstallTime = System.currentTimeMillis();
            // saveAppInfo must run before setActive(false), because deactivation blanks the
            // in-memory fields that saveAppInfo copies into the store.
            owner.saveAppInfo(this.taskIndex);
            owner.setInUsing(this.taskIndex, true);
            owner.appInfos[this.taskIndex].setActive(false);
        }

        owner.installApk((File)file, owner.getApplicationContext());
        Logger.info(owner.logTag, "onSuccess  downloading");
    }

    @Override
    public void onFailure(Throwable error, String msg)
    {
        owner.appInfos[this.taskIndex].setActive(false);
        owner.appInfos[this.taskIndex].downloadSuccess = false;
        Logger.error(owner.logTag, "onFailure downloading " + msg);
    }
}
