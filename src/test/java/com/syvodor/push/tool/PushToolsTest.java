/*
 * Runs three independent Robolectric tests. In the first, a download confirmed in DownloadDialog's
 * window fetches bytes served by a local PushServer and ends in an install notification; tapping
 * it makes PushService open the installer. In the second, GprsController's mobileDataOn flag
 * follows screen broadcasts, but only while it is monitoring. In the third, AppUtils stores values
 * in the serviceData.temp file, which is read back through TextFileReader and written with
 * TextFileWriter. The dialog's buttons are found by child position, and waits poll while idling
 * the main looper so that callbacks posted there can run.
 */
package com.syvodor.push.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvodor.push.data.DownloadTask;
import com.syvodor.push.service.PushService;
import com.syvodor.pushserver.PushServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Download window, screen-driven mobile data and the service data file.
 */
@RunWith(RobolectricTestRunner.class)
public class PushToolsTest {
	final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Lists the views added through Robolectric's window manager; the test takes the dialog's
	 * window as index 0, so it assumes no other window is open.
	 */
	List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	@Test
	public void downloadConfirmedShowsProgressThenInstallNotification() throws Exception {
		// Port 0 makes the server take a free port, and the property below passes that port to the
		// PushService started later.
		PushServer server = PushServer.start(0);
		System.setProperty("syvodor.push.port", String.valueOf(server.getPort()));
		ServiceController<PushService> service = null;
		try {
			// The bytes cycle through 0 to 255 because of the cast, so the byte-for-byte compare
			// after the download catches dropped or reordered chunks; the size is large enough
			// that a progress value between 0 and 100 is expected.
			byte[] apk = new byte[20000];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) i;
			}
			DownloadTask task = new DownloadTask(app, "版本更新", "发现新版本,是否下载?", "下载", "取消",
					server.serveFile("demo.apk", apk), "demo.apk", false);
			// cancel closes the window and downloads nothing
			DownloadDialog dialog = new DownloadDialog();
			dialog.show(task);
			((ViewGroup) ((ViewGroup) windows().get(0)).getChildAt(2)).getChildAt(1).performClick();
			assertTrue(windows().isEmpty());
			assertNull(dialog.filePath);
			// confirm downloads with the push_download progress notification
			dialog = new DownloadDialog();
			dialog.show(task);
			ViewGroup window = (ViewGroup) windows().get(0);
			// The title is the second child of the first row, and the message is the first child
			// of the second row.
			assertEquals("版本更新", ((TextView) ((ViewGroup) window.getChildAt(0)).getChildAt(1)).getText().toString());
			assertEquals("发现新版本,是否下载?", ((TextView) ((ViewGroup) window.getChildAt(1)).getChildAt(0)).getText().toString());
			((ViewGroup) window.getChildAt(2)).getChildAt(0).performClick();
			assertTrue(windows().isEmpty());
			// awaitDownload gives up silently after 5 s, so a stalled download shows up as a
			// failure in the file compare below.
			awaitDownload(dialog, apk.length);
			assertArrayEquals(apk, Files.readAllBytes(new File(dialog.filePath).toPath()));
			assertEquals(app.getResources().getIdentifier("push_download", "layout", app.getPackageName()), dialog.remoteViews.getLayoutId());
			// The last progress recorded stays strictly between 0 and 100, so completion is not
			// reported through this field.
			assertTrue(dialog.progress > 0 && dialog.progress < 100);
			assertEquals("[版本更新]下载完毕", ShadowToast.getTextOfLatestToast());
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// After completion no notification with id 17 remains, and id 18 holds the finished
			// one.
			assertNull(shadowOf(nm).getNotification(17));
			Notification done = shadowOf(nm).getNotification(18);
			assertEquals("[demo.apk]已经下载完毕", done.tickerText.toString());
			// its tap starts PushService with ACTION_ONSTALL, which opens the installer
			Intent tap = shadowOf(done.contentIntent).getSavedIntent();
			assertEquals("ACTION_ONSTALL", tap.getStringExtra("action"));
			// Creating the service also connects it to the server; startCommand delivers the tap
			// intent, which opens the installer.
			service = Robolectric.buildService(PushService.class, tap).create().startCommand(0, 1);
			Intent install = shadowOf((Application) app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(dialog.filePath, install.getData().getPath());
			// A login frame shows the service reached the server through the port property.
			assertTrue(server.awaitFrame("l", 1, 5000));
			// a file that arrives in one read ends the same way; auto-install opens the installer
			dialog = new DownloadDialog();
			// The final true asks for auto-install; 3000 bytes is small enough to arrive in one
			// read.
			dialog.show(new DownloadTask(app, "小文件", "是否下载?", "下载", "取消", server.serveFile("small.apk", new byte[3000]), "small.apk", true));
			((ViewGroup) ((ViewGroup) windows().get(0)).getChildAt(2)).getChildAt(0).performClick();
			awaitDownload(dialog, 3000);
			assertEquals("[小文件]下载完毕", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(nm).getNotification(17));
			// The earlier install intent was already taken from the queue above, so the next
			// started activity is the auto-install for this file.
			assertEquals(dialog.filePath, shadowOf((Application) app).getNextStartedActivity().getData().getPath());
			// a second finished download's install tap opens its own file
			dialog = new DownloadDialog();
			dialog.show(new DownloadTask(app, "第二个", "是否下载?", "下载", "取消", server.serveFile("second.apk", new byte[5000]), "second.apk", false));
			((ViewGroup) ((ViewGroup) windows().get(0)).getChildAt(2)).getChildAt(0).performClick();
			awaitDownload(dialog, 5000);
			// Id 18 is reused, so this notification is the second download's, and its tap intent
			// carries that download's own path extra.
			assertEquals(dialog.filePath, shadowOf(shadowOf(nm).getNotification(18).contentIntent).getSavedIntent().getStringExtra("path"));
		} finally {
			// The finally block stops the server even when an assertion fails; the port property
			// is left set.
			if (service != null) {
				service.destroy();
			}
			server.stop();
		}
	}

	/**
	 * The loop exits on size or after 5 s, whichever comes first, and never fails by itself.
	 */
	static void awaitDownload(DownloadDialog dialog, int size) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (dialog.downloadedSize < size && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void mobileDataFollowsScreen() {
		GprsController gprs = new GprsController(app);
		gprs.startMonitoring();
		shadowOf(Looper.getMainLooper()).idle();
		// the screen is on at start: open task
		assertTrue(gprs.mobileDataOn);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(gprs.mobileDataOn);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gprs.mobileDataOn);
		// after stopMonitoring the screen no longer switches it
		gprs.stopMonitoring();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// Once monitoring stops, the screen-off broadcast is ignored and the flag keeps its last
		// value.
		assertTrue(gprs.mobileDataOn);
	}

	@Test
	public void serviceDataFile() {
		// The file starts without ismain; readiness follows whether ismain is set, as the asserts
		// before and after each change show.
		assertFalse(AppUtils.isServiceReady(app));
		assertNull(AppUtils.getServiceDataValue(app, "ismain"));
		AppUtils.setServiceData(app, "ismain", "1");
		AppUtils.setServiceData(app, "otherkey", "com.other");
		assertEquals("com.other", AppUtils.getServiceDataValue(app, "otherkey"));
		assertTrue(AppUtils.isServiceReady(app));
		// a null value removes the key; null key and value empty the file
		AppUtils.setServiceData(app, "otherkey", null);
		assertNull(AppUtils.getServiceDataValue(app, "otherkey"));
		assertEquals("1", AppUtils.getServiceDataValue(app, "ismain"));
		// A null key with a null value leaves the file empty rather than deleting it, so the
		// reader gives an empty string.
		AppUtils.setServiceData(app, null, null);
		assertEquals("", new TextFileReader(app, "serviceData.temp").read());
		assertFalse(AppUtils.isServiceReady(app));
		// a writer asked to append keeps what the file holds
		new TextFileWriter(app, "serviceData.temp", true).write("ismain");
		assertEquals("ismain", new TextFileReader(app, "serviceData.temp").read());
		new TextFileWriter(app, "serviceData.temp", true).write("=1");
		assertEquals("ismain=1", new TextFileReader(app, "serviceData.temp").read());
	}
}
