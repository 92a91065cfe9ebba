/*
 * Value object whose fields are set once in the constructor and exposed only through getters, so a
 * task cannot change after it is handed to the downloader.
 */
package com.syvodor.push.data;

import android.content.Context;

/**
 * 下载任务: 弹出框的文字, 下载地址, 保存的文件名, 下载完是否直接安装
 */
public class DownloadTask {
	
	/**
	 * The context also decides where the file is written: DownloadRunner saves into this context's
	 * files directory.
	 */
	private Context context;
	private String title;
	private String message;
	private String confirmText;
	private String cancelText;
	private String url;
	/**
	 * A bare name that is joined to the files directory, not a full path.
	 */
	private String fileName;
	/**
	 * When true, the finished download is meant to go straight to installation.
	 */
	private boolean autoInstall;
	
	public DownloadTask(Context context, String title, String message, String confirmText, String cancelText,
			String url, String fileName, boolean autoInstall) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.url = url;
		this.fileName = fileName;
		this.autoInstall = autoInstall;
	}
	
	public Context getContext() {
		return context;
	}
	public String getTitle() {
		return title;
	}
	public String getMessage() {
		return message;
	}
	public String getConfirmText() {
		return confirmText;
	}
	public String getCancelText() {
		return cancelText;
	}
	public String getUrl() {
		return url;
	}
	public String getFileName() {
		return fileName;
	}
	public boolean isAutoInstall() {
		return autoInstall;
	}
}
