/*
 * Hosts an offer-wall page in a WebView and manages up to two concurrent APK downloads whose
 * installs earn points. OffersWebClient routes APK links to startDownload, which claims a free
 * slot in appInfos and hands the download to DownloadCallback. On success, the slot's details are
 * saved in the store under "appInfoOne" or "appInfoTwo" and flagged in use. Each onResume calls
 * checkNeedAwardPoint, which, once the app is installed and a minute has passed, sends
 * requestAwardCheck and then reportInstallSuccess through the callbacks, which finally clear the
 * slot. Slot indices are 0-based for appInfos and setInUsing but 1-based for the two server
 * requests.
 */
package com.miverix;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.client.http.HttpRequest;
import com.client.http.RequestQueue;
import com.client.http.params.RequestParam;
import com.miverix.store.AppInfoStore;

import lib.net.download.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfView extends Activity {
    private WebView webView = null;
    String currentUrl = null;
    final Handler handler = new Handler();
    ProgressDialog progressDialog = null;
    int progress = 0;
    /**
     * The two slots; their task ids double as notification ids, and their names start empty so the
     * duplicate-name checks in startDownload match no real file name.
     */
    AppInfo[] appInfos = {
            new AppInfo("", 1710),
            new AppInfo("", 1711)
    };
    /**
     * Created in onCreate; until then, setInUsing, saveAppInfo and checkNeedAwardPoint skip their
     * store access.
     */
    private AppInfoStore appInfoStore = null;

    final String logTag = "OffersView";

    private String baseUrl = "http://sdk.offerwall.example/index.php?";
    private String urlParams = "";

    private String extAppId = "";
    private String udid = "";
    private String macId = "";
    private String pkgName = "";

    /**
     * Returns the path segment that ends in ext, from the last slash before it through the
     * extension; e.g. a/b/game.apk?id=7 with .apk gives game.apk.
     */
    private String extractFileName(String url, String ext) {
        int end = url.indexOf(ext, 0) + ext.length();
        int start = url.lastIndexOf("/", end);
        return url.substring(start + 1, end);
    }

    /**
     * Asks the server whether the ad stored for this 1-based slot may be awarded: 1 reads
     * appInfoOne and any other number reads appInfoTwo. The reply goes to InstallCheckCallback.
     * The ad id comes from the store, so saveAppInfo must already have run for the slot.
     */
    private void requestAwardCheck(final int slotNumber) {

        final String xmlFile = slotNumber == 1 ? "appInfoOne" : "appInfoTwo";

        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("app_id", extAppId));
        params.add(new RequestParam("udid", udid));
        params.add(new RequestParam("mac_id", macId));
        params.add(new RequestParam("package_name", pkgName));
        params.add(new RequestParam("app_displayid", appInfoStore.getString(xmlFile, "appAdId")));

        HttpRequest req = new HttpRequest(null, "http://api.offerwall.example/index.php/api/checkGGinfoByUserAndroid", params,
                new InstallCheckCallback(this, slotNumber));
        RequestQueue.getInstance().execute(req);
    }

    /**
     * Posts or updates the ongoing progress notification under appTaskId, so each slot has its own
     * entry; at 100 percent it is posted once more and then cancelled at once.
     */
    void showDownloadNotification(int progress, String appName, int appTaskId)
    {
        NotificationManager notiManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification(android.R.drawable.stat_sys_download, null, System.currentTimeMillis());
        notification.iconLevel = progress;
        Context context = getApplicationContext();
        String title = "进度: " + progress + "%";

        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        notification.iconLevel = progress;
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, title, appName, contentIntent);
        notiManager.notify(appTaskId, notification);
        if (progress >= 100)
            notiManager.cancel(appTaskId);
    }

    /**
     * Maps slot 0 to appInfoOne and any other value to appInfoTwo. Setting the flag writes only
     * inUsing. Clearing it erases the whole stored record, including the ad id, package and
     * install time, so checkNeedAwardPoint never examines that slot again.
     */
    void setInUsing(int slot, boolean inUsing)
    {
        String xmlFile = "";

        if (slot == 0) xmlFile = "appInfoOne";
        else xmlFile = "appInfoTwo";

        if (appInfoStore != null)
        {
            if (inUsing)
                appInfoStore.putBoolean(xmlFile, "inUsing", inUsing);
            else
                appInfoStore.clear(xmlFile);
        }
    }

    /**
     * Reads the downloaded archive's version name and package; when the file cannot be parsed,
     * both stay null and are set on the slot that way.
     */
    void recordApkInfo(Context ctx, String filePathName, int slot)
    {
        PackageInfo packageInfo = ctx.getPackageManager()
                .getPackageArchiveInfo(filePathName, PackageManager.GET_ACTIVITIES);
        String appVersion = null;
        String appPkgName = null;

        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            appVersion = packageInfo.versionName;
            appPkgName = applicationInfo.packageName;
        }

        appInfos[slot].setVersionAndPackage(appPkgName, appVersion);
    }


    /**
     * Copies the launch extras into the request fields; a key missing from the bundle yields null
     * for that field.
     */
    private void readParams(Bundle metaData) {
        if (metaData != null) {
            this.urlParams = metaData.getString("URL_PARAMS");
            this.extAppId = metaData.getString("EXT_APPID");
            this.udid = metaData.getString("EXT_UDID");
            this.macId = metaData.getString("EXT_MACID");
            this.pkgName = metaData.getString("EXT_PKGNAME");
            Logger.info(logTag, "urlParams: [" + this.urlParams + "]");
        } else {
            Logger.error(logTag, " offers meta data initialization fail.");
        }
    }

    /**
     * Opens the system package installer on the file; the new-task flag lets it start from the
     * application context that DownloadCallback passes in.
     */
    void installApk(File file, Context ctx)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        ctx.startActivity(intent);
    }

    /**
     * Picks external storage when it is mounted and the app's files folder otherwise, creates the
     * appfiles directory, and parses the file name, ad id and points from the URL before claiming
     * a slot.
     */
    void startDownload(String url)
    {
        String fileTotalPath = "";

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fileTotalPath = Environment.getExternalStorageDirectory().getPath() + "/appfiles";

        } else {
            fileTotalPath = getFilesDir().getPath() + "/appfiles";
        }

        File file = new File(fileTotalPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName = extractFileName(url, ".apk");
        String appAdId = extractParam(url, "id=");
        String adPoint = extractParam(url, "point=");
        fileTotalPath += "/" + fileName;
        int slot = -1;

        Logger.error(logTag, "jjjjjjjjjjjjjjjjjjj" + fileName + "huhuhu" + appInfos[0].appName +
                "sssssssssss" + appInfos[1].appName);

        // two download slots; a slot is busy while downloading or while its award is pending
        if (!fileName.equals(appInfos[1].appName) && !appInfos[0].isActive()
                && !appInfoStore.getBoolean("appInfoOne", "inUsing"))
        {
            // Slot 0 is claimed only if slot 1 is not handling the same file, slot 0 is not
            // downloading, and slot 0's stored record is not awaiting an award; slot 1 is tried
            // with the mirror-image tests. E.g. with slot 0 downloading game.apk, a second click
            // on game.apk fails both tests and shows the busy toast.
            appInfos[0].appName = fileName;
            appInfos[0].appPath = fileTotalPath;
            appInfos[0].adId = appAdId;
            appInfos[0].adPoints = adPoint;
			// Marking the slot active reserves it until DownloadCallback reports success or
			// failure.
			appInfos[0].setActive(true);
            slot = 0;
        }
        else if (!fileName.equals(appInfos[0].appName) && !appInfos[1].isActive()
                && !appInfoStore.getBoolean("appInfoTwo", "inUsing"))
        {
            appInfos[1].appName = fileName;
            appInfos[1].appPath = fileTotalPath;
            appInfos[1].adId = appAdId;
            appInfos[1].adPoints = adPoint;
            appInfos[1].setActive(true);
            slot = 1;
        }
        else
        {
            Toast.makeText(getApplicationContext(), "当前下载任务过多，请稍后下载！",
                    Toast.LENGTH_LONG).show();
            Logger.error(logTag, "downloading task more than two, please waiting!");
            return;
        }

        FileDownloader downloader = new FileDownloader();
        // The callback carries the 0-based slot index, so its events update the matching appInfos
        // entry.
        DownloadCallback dc = new DownloadCallback(this, slot);

        downloader.download(url, fileTotalPath, true, dc);
    }

    /**
     * Returns the text after the first occurrence of param, up to the next ampersand or the end of
     * the string; e.g. in x?id=12&point=5, id= gives 12 and point= gives 5.
     */
    final String extractParam(String url, String param) {
        int start = url.indexOf(param, 0) + param.length();
        int end = url.indexOf("&", start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }

    // reports the installed app to the server so that its points are awarded
    final void reportInstallSuccess(int slotNumber)
    {
        // The slot number is 1-based, as in requestAwardCheck: 1 reads appInfoOne and anything
        // else reads appInfoTwo. Every reported value comes from the record written by
        // saveAppInfo, with the ad points sent as spend_point. AwardPointCallback clears the slot
        // afterwards.
        final String xmlFile = (slotNumber == 1) ? "appInfoOne" : "appInfoTwo";

        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("app_id", extAppId));
        params.add(new RequestParam("udid", udid));
        params.add(new RequestParam("mac_id", macId));
        params.add(new RequestParam("package_name", pkgName));
        params.add(new RequestParam("app_displayid", appInfoStore.getString(xmlFile, "appAdId")));
        params.add(new RequestParam("app_pkgname", appInfoStore.getString(xmlFile, "appPkgName")));
        params.add(new RequestParam("app_version", appInfoStore.getString(xmlFile, "appVersion")));
        params.add(new RequestParam("spend_point", appInfoStore.getString(xmlFile, "appAdPoint")));


        Logger.info(logTag, "connectServerInstallSucessAwardPoint app_pkgname is " + appInfoStore.getString(xmlFile, "appPkgName")
               + "app_version is " + appInfoStore.getString(xmlFile, "appVersion") + "spend_point --"
               + appInfoStore.getString(xmlFile,"appAdPoint") + "app_displayid"
               + appInfoStore.getString(xmlFile, "appAdId") + "------------");

        HttpRequest req = new HttpRequest(null, "http://api.offerwall.example/index.php/api/finishAppAndroid", params,
                new AwardPointCallback(this, slotNumber));

        RequestQueue.getInstance().execute(req);
    }

    /**
     * Persists the 0-based slot (0 is appInfoOne) so the award flow can still read it after
     * setActive(false) blanks the in-memory fields; nothing is written before onCreate creates the
     * store.
     */
    final void saveAppInfo(int slot)
    {
        String xmlFile = "";
        xmlFile = (slot == 0) ? "appInfoOne" : "appInfoTwo";

        if (appInfoStore != null) {
            appInfoStore.putString(xmlFile, "appAdId", appInfos[slot].adId);
            appInfoStore.putString(xmlFile, "appName", appInfos[slot].appName);
            appInfoStore.putString(xmlFile, "appPath", appInfos[slot].appPath);
            appInfoStore.putString(xmlFile, "appVersion", appInfos[slot].appVersion);
            appInfoStore.putString(xmlFile, "appPkgName", appInfos[slot].pkgName);
            appInfoStore.putString(xmlFile, "appAdPoint", appInfos[slot].adPoints);
            appInfoStore.putLong(xmlFile, "gotoInstallTime", appInfos[slot].gotoInstallTime);
        }
    }

    /**
     * Examines only the first slot whose stored record is flagged in use. It returns false, which
     * makes onResume show the trial toast, when that app is installed but has no install time or
     * was sent to the installer less than a minute ago; e.g. 30000 ms elapsed is below 60000.
     * Otherwise it starts the award check, or clears the record if the app is not installed, and
     * returns true.
     */
    public boolean checkNeedAwardPoint()
    {
        if (appInfoStore != null)
        {
            if (appInfoStore.getBoolean("appInfoOne", "inUsing"))
            {
                if (isPackageInstalled(this, appInfoStore.getString("appInfoOne", "appPkgName")))
                {
                    long curTime = System.currentTimeMillis();
                    long gotoInstallTime = appInfoStore.getLong("appInfoOne", "gotoInstallTime");
                    // A stored time of zero or less means no install time was saved for this slot.
                    if (gotoInstallTime <= 0) return false;
                    // the app has to be tried for one minute before points are awarded
                    if ((curTime - gotoInstallTime) < DateUtils.MINUTE_IN_MILLIS)
                    {
                        return false;
                    }
                    requestAwardCheck(1);
                    Logger.info(logTag,"in checkNeedAwardPoint xml is one =============");
                }
                else
                {
                    Logger.info(logTag, "in checkNeedAwardPoint xml is one =======---but no appfind======");
                    setInUsing(0, false);
                }
            }
            else if (appInfoStore.getBoolean("appInfoTwo", "inUsing"))
            {
                if (isPackageInstalled(this, appInfoStore.getString("appInfoTwo", "appPkgName")))
                {
                    long curTime = System.currentTimeMillis();
                    long gotoInstallTime = appInfoStore.getLong("appInfoTwo", "gotoInstallTime");
                    if (gotoInstallTime <= 0) return false;
                    if ((curTime - gotoInstallTime) < DateUtils.MINUTE_IN_MILLIS)
                    {
                        return false;
                    }
                    requestAwardCheck(2);
                    Logger.info(logTag,"in checkNeedAwardPoint xml is two =============");

                }
                else
                {
                    Logger.info(logTag,"in checkNeedAwardPoint xml is two =====---but no appfind========");
                    setInUsing(1, false);
                }
            }
        }

        return true;
    }

    /**
     * A null or empty name counts as not installed. Otherwise the package counts as installed if
     * the package manager knows the name, and the flag also includes packages uninstalled with
     * their data kept.
     */
    public boolean isPackageInstalled(Context context, String pkgName) {
        if (pkgName == null || "".equals(pkgName))
        {
            return false ;
        }else {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException des) {
                return false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras and builds the page URL, with spaces encoded as %20, before
        // super.onCreate. requestWindowFeature has to come before setContentView.
        Bundle metaData = getIntent().getExtras();
        readParams(metaData);
        Logger.info(logTag, "========================");
        currentUrl = baseUrl + this.urlParams;
        currentUrl = currentUrl.replaceAll(" ", "%20");

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(this);
        setContentView(webView);

        // Stays up until OffersWebClient sees a page finish; the web client shows it again on each
        // navigation.
        this.progressDialog = ProgressDialog.show(this, "正在加载", "请等待...");

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new OffersWebClient(this));
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);

        // The store exists before the first onResume, whose award check reads it.
        appInfoStore = new AppInfoStore(this);

        Logger.info(logTag, "load web url: " + System.currentTimeMillis());
        this.webView.setDownloadListener(new LogDownloadListener(this));

        this.webView.loadUrl(currentUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first and leaves the activity only when there is
        // no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Runs the award check on every return, e.g. from the installer or from trying the app,
        // then reloads the last page the web client stored in currentUrl.
        super.onResume();
        if (!checkNeedAwardPoint())
        {
            Toast.makeText(getApplicationContext(), "新下载应用需试用 1 分钟，" +
                    "才能获得积分！", Toast.LENGTH_LONG).show();
        }
        if (this.currentUrl != null && webView != null) {
            this.webView.loadUrl(this.currentUrl);
        }
    }
}
