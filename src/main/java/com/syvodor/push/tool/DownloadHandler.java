/*
 * Receives download progress messages for a DownloadDialog and turns them into status-bar updates.
 * Each message with what 1 carries a byte count in obj that is added to downloadedSize. Below 100
 * percent it builds or refreshes progress notification 17 from the app's push_download layout. At
 * 100 it cancels that notification and either launches the package installer or posts notification
 * 18, which hands the path to PushService.
 */
package com.syvodor.push.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.syvodor.push.exception.ResourceNotFoundException;
import com.syvodor.push.service.PushService;

import java.io.File;

final class DownloadHandler extends Handler {
	
	private DownloadDialog downloader;
	
	DownloadHandler(DownloadDialog downloader){
		super();
		this.downloader = downloader;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// obj is parsed from its string form, so any object whose toString is an integer
			// works.
			int count = Integer.parseInt(msg.obj.toString());
			//修改下载进度条
			downloader.downloadedSize += count; //累加
			int percent = 0;
			// Reaching or passing the total counts as done, which also covers a totalSize of 0;
			// total 2000 and downloaded 500 give 500*100/2000 = 25.
			if(downloader.downloadedSize >= downloader.totalSize){
				percent = 100;
			}else{
				percent = (int)((downloader.downloadedSize * 100) / downloader.totalSize);
			}
			
			if(percent >= 100){
				Toast.makeText(downloader.task.getContext(),
						"[" + downloader.task.getTitle() + "]下载完毕",
						Toast.LENGTH_LONG).show();
				//取消在状态栏上的下载过程; 一次读完的小文件还没有建立通知
				if (downloader.notificationManager == null) {
					downloader.notificationManager = (NotificationManager) downloader.task.getContext()
							.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				}
					downloader.notificationManager.cancel(17);
				
				// Auto-install opens the APK at once, and NEW_TASK is needed to start an activity
				// from a non-activity context; otherwise the user gets a notification to tap.
				if(downloader.task.isAutoInstall()){
					Intent installIntent = new Intent();
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setAction(Intent.ACTION_VIEW);
					installIntent.setDataAndType(Uri.fromFile(new File(downloader.filePath)),"application/vnd.android.package-archive");
					downloader.task.getContext().startActivity(installIntent);
				} else {
					Notification notification = new Notification(android.R.drawable.ic_dialog_info ,"[" + downloader.task.getFileName() + "]已经下载完毕", System.currentTimeMillis());
					
					Intent intent = new Intent(downloader.task.getContext(), PushService.class);
					Bundle bundle = new Bundle();
					bundle.putString("action", "ACTION_ONSTALL");
					bundle.putString("path", downloader.filePath);
					intent.putExtras(bundle);
					// The service intent carries action ACTION_ONSTALL and the file path;
					// FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with
					// request code 1.
					PendingIntent pintent = PendingIntent.getService(downloader.task.getContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					notification.setLatestEventInfo(downloader.task.getContext().getApplicationContext(), "apk安装", "[" + downloader.task.getFileName() + "]已经下载完毕,点击进入安装界面", pintent);
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					downloader.notificationManager.notify(18, notification);
				}
			}else {
				try{
					if(percent != downloader.progress){ //与上次进度不与时修改通知
						downloader.progress = percent;
						// The notification and RemoteViews are built once, on the first percent
						// change below 100, and reused by later updates.
						if (downloader.notificationManager == null) {
							downloader.notificationManager = (NotificationManager) downloader.task.getContext()
									.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
							downloader.notification = new Notification(android.R.drawable.ic_dialog_info,
									"下载任务开始运行...",
									System.currentTimeMillis());

							
							// IDs are found by reflection on the host app's R classes, so the app
							// must ship push_download with notificationTitle, notificationPercent
							// and notificationProgress; a missing one throws, is caught below, and
							// skips this update.
							int layoutId = AppUtils.getResourceId(downloader.task.getContext().getPackageName() + ".R$layout", "push_download");
							if(layoutId != 0){
								downloader.remoteViews = new RemoteViews(downloader.task.getContext().getPackageName(), layoutId);
							}else{
								throw new ResourceNotFoundException("请确认您的layout文件夹里面有加入push_download.xml文件？");
							}
							
							int titleId = AppUtils.getResourceId(downloader.task.getContext().getPackageName() + ".R$id", "notificationTitle");
							if(titleId != 0){
								downloader.remoteViews.setTextViewText(titleId, "下载:" + downloader.task.getFileName());
							}else{
								throw new ResourceNotFoundException("layout/push_download.xml文件已损坏");
							}
							downloader.notification.contentIntent = PendingIntent.getActivity(downloader.task.getContext(),
									0, new Intent(downloader.task.getContext(), DownloadDialog.class), 0);
							downloader.notification.flags |= Notification.FLAG_AUTO_CANCEL; 
						}
						
						int percentId = AppUtils.getResourceId(downloader.task.getContext().getPackageName() + ".R$id", "notificationPercent");
						if(percentId != 0){
							downloader.remoteViews.setTextViewText(percentId, percent + "%");
						}else{
							throw new ResourceNotFoundException("layout/push_download.xml文件已损坏");
						}
						
						int progressId = AppUtils.getResourceId(downloader.task.getContext().getPackageName() + ".R$id", "notificationProgress");
						if(progressId != 0){
							// Both sizes are cast to int, so the bar's max and current values are
							// the raw byte counts.
							downloader.remoteViews.setProgressBar(progressId, (int)downloader.totalSize, (int)downloader.downloadedSize, false);
						}else{
							throw new ResourceNotFoundException("layout/push_download.xml文件已损坏");
						}
						
						downloader.notification.contentView = downloader.remoteViews;
						// Reusing ID 17 replaces the earlier progress notification instead of
						// adding another.
						downloader.notificationManager.notify(17, downloader.notification);
					}
				}catch(ResourceNotFoundException rnfe){
					rnfe.printStackTrace();
				}
			}
			break;
		}
		
		super.handleMessage(msg);
	}
}
