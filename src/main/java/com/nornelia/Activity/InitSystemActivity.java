/*
 * Startup screen that checks the network and then the app version. onCreate switches to full
 * screen and calls checkNetwork on the main thread. After two one-second pauses, checkNetwork
 * takes one of three paths. With no network it asks whether to turn on mobile data. If
 * AppConfig.gpsServiceStarted is false it runs VersionCheckTask on a new thread. Otherwise it
 * opens MianzeActivity. promptUpdate and promptInstall only build dialogs; the listener classes
 * they are given do the actual work.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nornelia.R;
import com.nornelia.util.AppConfig;
import com.nornelia.util.UpdateManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 检查网络连接与版本
 */
public class InitSystemActivity extends Activity {
    TextView statusText;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences exitPrefs;
    SharedPreferences.Editor exitPrefsEditor;

    ConnectivityManager connectivityManager;
    /**
     * The helper, handlers and tasks are each built once per activity instance, and each keeps a
     * reference to it.
     */
    UpdateManager updateChecker = new UpdateManager(this);
    Handler startupHandler = new InitSystemHandler(this);
    Runnable installTask = new ApkDownloadTask(this);
    Runnable versionCheckTask = new VersionCheckTask(this);
    Runnable configFetchTask = new FetchConfigTask(this);
    Handler loginResultHandler = new LoginResultHandler(this);

    /**
     * Uses reflection to find a public method with this name that takes one boolean, on the
     * runtime class of ConnectivityManager, and calls it. For example, ("m", true) calls m(true).
     * An unknown name throws NoSuchMethodException.
     */
    public Object invokeConnectivityMethod(String methodName, boolean enable) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        this.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Method method = this.connectivityManager.getClass().getMethod(methodName, new Class[]{Boolean.TYPE});
        return method.invoke(this.connectivityManager, new Object[]{Boolean.valueOf(enable)});
    }

    public void checkNetwork() {
        // Both pauses block the calling thread. Called from onCreate, they hold the main thread
        // for at least two seconds.
        SystemClock.sleep(1000);
        statusText.setText("正在检查网络...");
        boolean isEnable = isNetworkAvailable(this);
        SystemClock.sleep(1000);
        if (!isEnable) {
            new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您还没打开网络，是否打开移动网络？")
                    .setPositiveButton("确定", new MobileDataDialogListener(this)).setNegativeButton("取消", new NetworkUnavailableListener(this))
                    .show();
        } else if (!AppConfig.gpsServiceStarted) {
            // GpsRunServer not yet started: the version check runs on a background thread. Otherwise it
            // goes straight to MianzeActivity.
            statusText.setText("正在检查版本...");
            new Thread(this.versionCheckTask).start();
        } else {
            startActivity(new Intent(this, MianzeActivity.class));
            finish();
        }
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * the active network's isAvailable().
     */
    public boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        if (context != null) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null) {
                flag = info.isAvailable();
            }
        }
        return flag;
    }

    public void promptInstall() {
        new AlertDialog.Builder(this).setTitle("是否安装？").setPositiveButton("确定", new ExitAndClearListener(this))
                .setNegativeButton("否", new ExitListener(this)).show();
    }

    public void promptUpdate() {
        new AlertDialog.Builder(this).setTitle("检测到有新版本是否下载?").setPositiveButton("确定", new UpdateConfirmListener(this))
                .setNegativeButton("否", new RetryInitListener(this)).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, because requestWindowFeature must be
        // called before the content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.initsystem);
        this.statusText = (TextView) findViewById(R.id.initsystem_msg);
        checkNetwork();
    }

    @Override
    protected void onPause() {
        com.c.a.a_2.b(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        com.c.a.a_2.a(this);
        super.onResume();
    }

}
