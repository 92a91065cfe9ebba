/*
 * Robolectric tests for start-up through InitSystemActivity and for login. They cover auto login
 * with a saved number, manual login with push binding, login refusals, and the update download and
 * install path. They also cover a failing or cancelled download, a null device id and an
 * unreachable server. start() builds the start activity and settles, and AppDriver.follow opens
 * whatever activity it started. Checks read the backend's forms and users, preferences, toasts and
 * dialogs. Where a test stops backend and starts a new one on port 0, AppConfig is not pointed at
 * the new one, so the app's requests fail.
 */
package com.nornelia.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.baidu.android.pushservice.PushManager;
import com.nornelia.AppDriver;
import com.nornelia.Activity.InitSystemActivity;
import com.nornelia.Activity.LoginActivity;
import com.nornelia.Activity.MessageActivity;
import com.nornelia.Activity.MianzeActivity;
import com.nornelia.backend.Backend;
import com.nornelia.util.AppConfig;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupLoginTest extends Jobs {
	/**
	 * Every start goes through here. setup takes the activity through create and resume, and the
	 * 1500 ms settle covers the version check and the steps after it before a test reads dialogs
	 * or forms.
	 */
	private InitSystemActivity start() {
		InitSystemActivity init = Robolectric.buildActivity(InitSystemActivity.class).setup().get();
		AppDriver.settle(1500);
		return init;
	}

	@Test
	public void startWithSavedNumberLogsInByItself() {
		// A number saved before start is what makes the start log in by itself. Without it, the
		// start leads to LoginActivity, as the next test shows.
		AppConfig.saveSetting("13800000001", 60);
		InitSystemActivity init = start();
		SharedPreferences cfg = app.getSharedPreferences("com.nornelia.config", 0);
		// Start-up stores the server address and the backend's UDP port in config as strings.
		assertEquals("127.0.0.1", cfg.getString("SocketAddress", null));
		assertEquals(String.valueOf(backend.udpPort()), cfg.getString("SocketPort", null));
		assertEquals(1, backend.forms("/versionServlet").size()); // same version: no question
		// The login form carries the emulated device id as spotcode.
		assertEquals(AppDriver.DEVICE_ID, backend.forms("/loginServlet").get(0).get("spotcode"));
		Activity menu = AppDriver.follow(init);
		assertTrue(menu instanceof MianzeActivity);
		assertTrue(AppDriver.screenText(menu).contains("苏A·12345 欢迎您 !"));
	}

	@Test
	public void loginOpensTheMenuAndBindsPush() {
		Activity login = AppDriver.follow(start()); // no saved number
		assertTrue(login instanceof LoginActivity);
		Activity menu = loginToMenu("13800000001");
		assertTrue(AppDriver.screenText(menu).contains("苏A·12345 欢迎您 !"));
		assertEquals(AppDriver.DEVICE_ID, backend.user("13800000001").get("spotcode")); // bound on first login
		// The first /baiduPushServlet form must carry a non-empty channel id and app id from the
		// push binding.
		Map<String, String> bind = backend.forms("/baiduPushServlet").get(0);
		assertFalse(bind.get("channel_id").isEmpty());
		assertFalse(bind.get("app_id").isEmpty());
		// a push notification click opens the message list
		app.sendBroadcast(new Intent(PushManager.ACTION_CLICK).setPackage(app.getPackageName()).putExtra("title", "会议通知"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void loginAnswers() throws Exception {
		// 13900000000 is not in the backend's users, which gives the not-added toast.
		login("13900000000");
		assertEquals("该号码在平台未添加...", ShadowToast.getTextOfLatestToast());
		login("13800000003"); // bound to another device
		assertEquals("机卡邦定不一致，请联系平台管理员...", ShadowToast.getTextOfLatestToast());
		// Rebinding user 2 to another spotcode at run time gives the same mismatch toast, and no
		// activity is started.
		backend.user("13800000002").put("spotcode", "860000000000999");
		Activity other = login("13800000002");
		assertEquals("机卡邦定不一致，请联系平台管理员...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(other).getNextStartedActivity());
		backend.stop();
		backend = Backend.start(0); // the app's server stays down
		login("13800000001");
		assertEquals("服务器连接失败，请打开网络...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// A backend version code of 2 makes start-up ask about the update first. While that
		// question is open, no config request is sent.
		backend.setVersion(2, "2.0");
		InitSystemActivity init = start();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到有新版本是否下载?", shadowOf(ask).getTitle());
		assertTrue(backend.forms("/readConfigFileservlet").isEmpty());
		press(ask, AlertDialog.BUTTON_POSITIVE);
		AppDriver.settle(1500);
		// The progress dialog is picked out of all shown dialogs because by now the latest dialog
		// is the install question. After a full download, the progress dialog is closed with both
		// max and progress equal to the apk length.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
		assertFalse(progress.isShowing());
		assertEquals(backend.apk().length, progress.getMax());
		assertEquals(backend.apk().length, progress.getProgress());
		File apk = new File(Environment.getExternalStorageDirectory(), "tcc_version/nornelia.apk");
		// The saved file must match the served apk byte for byte.
		assertArrayEquals(backend.apk(), Files.readAllBytes(apk.toPath()));
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否安装？", shadowOf(install).getTitle());
		// Confirming the install must give exit status 0 and start a VIEW intent for the saved
		// file with the package-archive type.
		assertEquals(Integer.valueOf(0), exitCode(() -> press(install, AlertDialog.BUTTON_POSITIVE)));
		Intent installer = shadowOf(init).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getPath(), installer.getData().getPath());
	}

	@Test
	public void brokenDownloadAndNoDeviceId() {
		// the update can't be written where it goes: a failure, no install
		backend.setVersion(2, "2.0");
		// mkdirs turns the nornelia.apk path itself into a directory, which is what blocks the
		// write.
		new File(Environment.getExternalStorageDirectory(), "tcc_version/nornelia.apk").mkdirs();
		start();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		AppDriver.settle(1500);
		assertEquals("下载失败，请联系管理人员!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the progress closed, and no "是否安装？"
		// a device without an id starts and logs in, by itself and from the login screen, sending "null"
		backend.setVersion(1, "1.0");
		AppConfig.saveSetting("13800000001", 60);
		// With a null device id, both logins (the automatic one and the one from the login screen)
		// send the text null as spotcode, recorded as forms 0 and 1.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(null);
		assertTrue(AppDriver.follow(start()) instanceof MianzeActivity);
		assertTrue(AppDriver.follow(login("13800000001")) instanceof MianzeActivity);
		assertEquals("null|null", backend.forms("/loginServlet").get(0).get("spotcode") + "|" + backend.forms("/loginServlet").get(1).get("spotcode"));
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		backend.setVersion(2, "2.0");
		start();
		try (ServerSocket slow = new ServerSocket(0)) { // the update arrives a byte every 100 ms
			new Thread(() -> {
				try (Socket s = slow.accept()) {
					// The local server promises 100 bytes and then sends one every 100 ms. The
					// whole body would take about 10 s, so the download is still running when
					// cancel is pressed. Write errors after the app drops the connection end the
					// thread through the empty catch.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n".getBytes());
					for (int i = 0; i < 100; i++, Thread.sleep(100)) {
						s.getOutputStream().write('x');
					}
				} catch (Exception e) {
				}
			}).start();
			// serverUrl is switched only after start() has settled, so the version check already
			// used backend and only the download comes here.
			AppConfig.serverUrl = "http://127.0.0.1:" + slow.getLocalPort() + "/ReceivePro";
			press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
			AppDriver.settle(500);
			press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE); // 取消
			// The socket closes when the try block ends. The checks after it run against the
			// cancelled download.
			AppDriver.settle(1000);
		}
		assertEquals("下载失败，请联系管理人员!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void serverDownShowsTheConnectionError() throws Exception {
		// With no server from the very first request, start-up shows an error dialog instead of a
		// toast, and confirming that dialog must give exit status 0.
		backend.stop();
		backend = Backend.start(0);
		start();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("服务器连接失败,请打开网络！", shadowOf(error).getMessage());
		assertEquals(Integer.valueOf(0), exitCode(() -> press(error, AlertDialog.BUTTON_POSITIVE)));
	}
}
