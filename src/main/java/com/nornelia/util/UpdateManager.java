/*
 * Checks for app updates and installs them. The expected order is fetchServerVersion, then
 * parseServerVersion, then isUpdateNeeded; after that, getDownloadUrl and getApkName use the
 * parsed name. createFile must run before installApk, because it sets the file that the installer
 * opens. All state between these calls lives in the instance fields.
 */
package com.nornelia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查与更新：服务器版本（/versionServlet）、本机版本、安装包下载地址与安装。
 */
public class UpdateManager {
	private final Context context;
	private String serverVersion;
	/**
	 * -1 marks that no valid server answer has been parsed, so isUpdateNeeded stays false for any
	 * current code of -1 or above.
	 */
	private int serverVersionCode = -1;
	private String apkName;
	private File apkFile;

	/** Only keeps the context: an activity builds this before it is attached. */
	public UpdateManager(Context context) {
		this.context = context;
	}

	public void fetchServerVersion() {
		// Posts an empty form; a failed request stores null, which parseServerVersion then skips.
		serverVersion = HttpUtil.post(AppConfig.serverUrl + "/versionServlet", new ArrayList<NameValuePair>());
	}

	/** Reads versionCode and apkName from the fetched answer; a missing or bad answer keeps -1. */
	public void parseServerVersion() {
		try {
			if (serverVersion != null) {
				JSONObject json = new JSONObject(serverVersion);
				serverVersionCode = json.getInt("versionCode");
				apkName = json.getString("apkName");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isUpdateNeeded(int currentCode) {
		// Example: server code 12 against installed code 11 gives true; equal codes, or a server
		// code of -1, give false.
		return serverVersionCode > currentCode;
	}

	public int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// -1 for an unknown package means that any parsed server code of 0 or more counts as
			// newer.
			return -1;
		}
	}

	public String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getDownloadUrl() {
		return AppConfig.serverUrl + "/apk/" + apkName;
	}

	/** The apk's name without ".apk"; the download adds it back to the file name. */
	public String getApkName() {
		// Example: "app-2.apk" becomes "app-2", and a name without the suffix comes back
		// unchanged. apkName must already be set by parseServerVersion.
		return apkName.endsWith(".apk") ? apkName.substring(0, apkName.length() - 4) : apkName;
	}

	public void createDirectory(String dir) {
		// mkdirs also creates any missing parent folders under external storage, and does nothing
		// when the directory already exists.
		new File(Environment.getExternalStorageDirectory(), dir).mkdirs();
	}

	public File createFile(String dir, String name) throws IOException {
		apkFile = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
		// createNewFile leaves an existing file at this path as it is and only creates one when
		// none is there.
		apkFile.createNewFile();
		return apkFile;
	}

	/** Hands the downloaded apk to the package installer. */
	public void installApk(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets the installer start even when the context passed in is not
		// an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
