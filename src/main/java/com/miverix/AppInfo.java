/*
 * Holds the state of one download slot: the APK name, path and ad fields filled in by
 * OfView.startDownload, the version and package read from the downloaded archive, and the time the
 * installer was opened. The active flag marks the slot as taken while its download runs. Turning
 * the flag off wipes most fields so the slot can be reused.
 */
package com.miverix;

public class AppInfo {
    public String appName = null;
    public String appPath = null;
    public boolean downloadSuccess = false;
    public String appVersion = null;
    public String pkgName = null;
    public String adId = null;
    public String adPoints = null;
    public long gotoInstallTime = -1;
    public int taskId = -1;

    private boolean active = false;

    public AppInfo()
    {
    }

    /**
     * A null name leaves appName null. The task id also serves as the notification id for this
     * slot's download progress.
     */
    public AppInfo(final String appNameIn, final int taskIdIn)
    {
        if (appNameIn != null)
        {
            this.appName = appNameIn;
        }

        this.taskId = taskIdIn;
    }

    public void setVersionAndPackage(String pkg, String version)
    {
        this.appVersion = version;
        this.pkgName = pkg;

        Logger.info("AppInfo", "appName --" + this.appName + "--appPath---" +
                this.appPath + "--downloadSuccess--" + this.downloadSuccess +
                "--appVersion--" + this.appVersion + "--appPkgName--" + this.pkgName +
                "--appAdId--" + this.adId);
    }

    /**
     * Deactivating resets the name, path, version, package and ad id to empty strings and the
     * install time to -1. It leaves adPoints and taskId unchanged. Callers that need the wiped
     * values must persist them first, as DownloadCallback does through saveAppInfo.
     */
    public void setActive(boolean active)
    {
        this.active = active;

        if (!this.active)
        {
            this.appName = "";
            this.downloadSuccess = false;
            this.appName = "";
            this.appPath = "";
            this.appVersion = "";
            this.pkgName = "";
            this.adId = "";
            this.gotoInstallTime = -1;
        }
    }

    public boolean isActive()
    {
        return active;
    }
};
