/*
 * Tests the background location upload and the start after boot, with the backend and device
 * prepared by Jobs. upload reports a battery level, runs the start-up screen and login, and can
 * feed a GPS fix. It then takes the repeating alarm that login leaves, starts GpsRunServer with
 * its intent and waits until the backend has received a datagram. The tests read the datagram's
 * fields for a cell-based fix, for a fix without a cell location and for a GPS fix. They also
 * check that the alarm is set before any exit flag exists, and that boot opens InitSystemActivity
 * while RunServer schedules a task twenty minutes ahead.
 */
package com.nornelia.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.nornelia.AppDriver;
import com.nornelia.Activity.InitSystemActivity;
import com.nornelia.server.GpsRunServer;
import com.nornelia.server.RunServer;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadTest extends Jobs {
	/** Battery at 57 %, start-up and login, then runs what the alarm starts; the datagram the backend received. */
	private Map<String, String> upload(Location gpsFix) {
		// Level 57 of scale 100 is expected back as battery 57.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
				.putExtra(BatteryManager.EXTRA_SCALE, 100));
		Robolectric.buildActivity(InitSystemActivity.class).setup(); // fetches the UDP address
		// Waits for the address request started by the start-up screen.
		AppDriver.settle(1500);
		loginToMenu("13800000001");
		if (gpsFix != null) { // a GPS fix arrives after login: gpsStatus 3
			shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(gpsFix);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The next scheduled alarm repeats every 60000 ms, and its PendingIntent targets
		// GpsRunServer.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(60000, alarm.interval);
		Intent run = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(GpsRunServer.class.getName(), run.getComponent().getClassName());
		// The service is started by hand with the alarm's own intent.
		Robolectric.buildService(GpsRunServer.class, run).create().startCommand(0, 1);
		// Up to 50 rounds of 3 s on the looper plus 100 ms of settling, stopping once a datagram
		// arrives.
		for (int i = 0; i < 50 && backend.datagrams().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			AppDriver.settle(100);
		}
		assertEquals(1, backend.datagrams().size());
		return backend.records("datagram").get(0);
	}

	@Test
	public void lbsFixIsUploaded() {
		Map<String, String> d = upload(null);
		// Status 0 for this fix, which comes without GPS.
		assertEquals("0", d.get("status"));
		assertEquals("13800000001", d.get("shoujihao"));
		assertEquals("30.2741", d.get("latitude"));
		assertEquals("120.1551", d.get("longitude"));
		assertEquals("57", d.get("battery"));
		// The cell identifiers are sent with the device's IMSI and device id.
		assertEquals("4660|17|" + AppDriver.IMSI + "|" + AppDriver.DEVICE_ID, d.get("lac") + "|" + d.get("cid") + "|" + d.get("spotCode") + "|" + d.get("deviceid"));
		// The last fix is also saved in shared preferences; uploadType is read with 2 as default,
		// so a missing value fails the check.
		SharedPreferences cfg = app.getSharedPreferences("com.nornelia.config", 0);
		assertEquals("120.1551|30.2741|17|0", cfg.getString("jd_info_textview", "") + "|" + cfg.getString("wd_info_textview", "")
				+ "|" + cfg.getString("cellid_info_textview", "") + "|" + cfg.getInt("uploadType", 2));
	}

	@Test
	public void lbsFixIsUploadedWithoutACellLocation() {
		// Without a cell location, lac and cid go out as -1 while the coordinates are still filled
		// in.
		shadowOf(app.getSystemService(TelephonyManager.class)).setCellLocation(null);
		Map<String, String> d = upload(null);
		assertEquals("-1|-1|30.2741", d.get("lac") + "|" + d.get("cid") + "|" + d.get("latitude"));
	}

	@Test
	public void alarmStartsBeforeAnyExitFlagIsSaved() {
		// event_tag 2 on the app's own action must still leave the 60 s alarm scheduled.
		app.sendBroadcast(new Intent("com.nornelia.public.action").putExtra("event_tag", "2"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60000, shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().interval);
	}

	@Test
	public void gpsFixIsUploadedWithCoordinatesInPlace() {
		// The Gps preference is set to 1 before start-up.
		app.getSharedPreferences("Gps", 0).edit().putInt("Gps", 1).commit();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		Map<String, String> d = upload(fix);
		// A GPS fix gives status 1, and its coordinates arrive unchanged.
		assertEquals("1", d.get("status"));
		assertEquals("31.2304", d.get("latitude"));
		assertEquals("121.4737", d.get("longitude"));
		assertEquals("57", d.get("battery"));
	}

	@Test
	public void bootStartsTheAppAndRunServerKeepsItsTask() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(InitSystemActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// RunServer, once started, posts a task on the main looper.
		Robolectric.buildService(RunServer.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		// The next task is due 1200000 ms, twenty minutes, after the current uptime.
		assertEquals(Duration.ofMillis(now + 1200000), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
