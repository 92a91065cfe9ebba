/*
 * Robolectric tests for the status screen opened from the menu, its GPS toggle and network check,
 * and the settings screen it leads to. status() logs in, opens the status activity through menu
 * item Menu.FIRST and idles one second so the first refresh is drawn. Tests then change saved cell
 * values, simulated GPS fixes, the phone number, the backend and the external storage state. They
 * read screen text, preferences, dialogs, broadcasts and registered receivers. Saving settings,
 * and creating SettingInfo with isStartSeviceFlag set, both lead to an exit that the tests observe
 * through exitCode.
 */
package com.nornelia.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import com.nornelia.AppDriver;
import com.nornelia.R;
import com.nornelia.Activity.ApplactionBase;
import com.nornelia.Activity.ChaKanActivity;
import com.nornelia.Activity.SettingInfo;
import com.nornelia.backend.Backend;
import com.nornelia.server.GpsRunServer;
import com.nornelia.util.AppConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusSettingsTest extends Jobs {
	private Activity status() {
		Activity menu = loginToMenu("13800000001");
		shadowOf(menu).clickMenuItem(Menu.FIRST);
		Activity status = AppDriver.follow(menu);
		assertTrue(status instanceof ChaKanActivity);
		// One second of idle lets the screen's first timed refresh run, so its values are on
		// screen before any check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return status;
	}

	@Test
	public void statusScreen() {
		Activity status = status();
		String screen = AppDriver.screenText(status);
		// With no cell data or fix saved yet, lac, cid, coordinates and last upload time all show
		// 无. The 60 s interval shows as 1分钟.
		for (String line : new String[] { "手机串号：860000000000001", "手机卡串号：898600000000000000", "用户手机号码：13800000001",
				"基站码: lac=无,cid=无", "上传间隔时间：1分钟", "经纬度：无,无", "最后上传时间：无" }) {
			assertTrue(line + " in " + screen, screen.contains(line));
		}
		// refreshed every 5 s
		ApplactionBase.saveCellPrefs("17", "4660", "30.2741", "120.1551", "2026-12-16 10:00:00", 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		screen = AppDriver.screenText(status);
		// The saveCellPrefs call above passed cid 17, lac 4660, latitude 30.2741 and longitude
		// 120.1551. The screen prints lac before cid and longitude before latitude, and the final
		// 0 shows as upload type LBS.
		assertTrue(screen, screen.contains("基站码: lac=4660,cid=17") && screen.contains("经纬度：120.1551,30.2741")
				&& screen.contains("最后上传类型：LBS") && screen.contains("最后上传时间：2026-12-16 10:00:00"));
		// GPS toggle: saved, and the app follows GPS fixes
		status.findViewById(R.id.chakan_gps).performClick();
		assertEquals(1, app.getSharedPreferences("Gps", 0).getInt("Gps", 0));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the looper delivers the simulated fix while the toggle is on,
		// GpsRunServer.gpsStatus reads 3.
		assertEquals(3, GpsRunServer.gpsStatus);
		status.findViewById(R.id.chakan_gps).performClick();
		assertEquals(0, app.getSharedPreferences("Gps", 0).getInt("Gps", 1));
		// network check
		status.findViewById(R.id.chakan_check).performClick();
		assertEquals("客户端正常", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("13800000001", backend.forms("/check").get(0).get("phone"));
		status.findViewById(R.id.chakan_setting).performClick();
		assertEquals(SettingInfo.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void networkCheckErrors() throws Exception {
		Activity status = status();
		AppConfig.phoneNumber = "13900000000"; // a number the server does not know
		status.findViewById(R.id.chakan_check).performClick();
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("无法连接服务器", shadowOf(refused).getMessage());
		backend.stop(); // the server gone: the same error
		backend = Backend.start(0);
		status.findViewById(R.id.chakan_check).performClick();
		// assertNotSame shows that a new dialog was opened for the second check, not the old one
		// read again.
		assertNotSame(refused, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("无法连接服务器", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// With external storage removed, the check answers with the storage-path message instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		status.findViewById(R.id.chakan_check).performClick();
		assertEquals("无法获取照片存储路径", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void settings() {
		Activity status = status();
		status.findViewById(R.id.chakan_setting).performClick();
		Activity settings = AppDriver.follow(status);
		EditText number = settings.findViewById(R.id.benjihao_edit), interval = settings.findViewById(R.id.update_time);
		assertEquals("13800000001", number.getText().toString());
		assertEquals("60", interval.getText().toString());
		// An empty number, and then an empty interval, each block the save with their own toast
		// and leave the screen open.
		number.setText("");
		settings.findViewById(R.id.View_setting_info_save).performClick();
		assertEquals("请输入本机号码！", ShadowToast.getTextOfLatestToast());
		number.setText("13800000002");
		interval.setText("");
		settings.findViewById(R.id.View_setting_info_save).performClick();
		assertEquals("请输入上传间隔！", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
		interval.setText("120");
		settings.findViewById(R.id.View_setting_info_save).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		SharedPreferences cfg = app.getSharedPreferences("com.nornelia.config", 0);
		// A full save writes benjihao as a string and uptime as an int.
		assertEquals("13800000002", cfg.getString("benjihao", null));
		assertEquals(120, cfg.getInt("uptime", 0));
		assertTrue(settings.isFinishing());
		// The last recorded broadcast is the one sent by the save.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("1", sent.getStringExtra("event_tag"));
		// the app's receiver takes event 1 as the order to close
		assertEquals(Integer.valueOf(0), exitCode(() -> shadowOf(Looper.getMainLooper()).idle()));
	}

	@Test
	public void liveStatusReleasesItsReceiver() {
		// isStartSeviceFlag is static, so the finally block resets it and keeps it from leaking
		// into other tests.
		AppConfig.isStartSeviceFlag = true;
		try {
			// Only create is run, so the destroy below is the step that must unregister the
			// receiver.
			ActivityController<SettingInfo> live = Robolectric.buildActivity(SettingInfo.class).create();
			// it first orders the app to close (event 1), then listens for upload results
			assertEquals(Integer.valueOf(0), exitCode(() -> shadowOf(Looper.getMainLooper()).idle()));
			assertEquals(1, uploadReceivers());
			live.destroy();
			assertEquals(0, uploadReceivers());
		} finally {
			AppConfig.isStartSeviceFlag = false;
		}
	}

	/**
	 * Receivers are matched by class simple name. The count is 1 while the live SettingInfo exists
	 * and 0 after it is destroyed.
	 */
	long uploadReceivers() {
		return shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.getBroadcastReceiver().getClass().getSimpleName().equals("UploadReceiver")).count();
	}
}
