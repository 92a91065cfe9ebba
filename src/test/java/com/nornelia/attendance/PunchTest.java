/*
 * Checks the punch-in and punch-out flow of KaoQinActivity against a local backend whose clock
 * each test sets. punch taps a button, accepts the confirm dialog, moves the main looper past the
 * request's one-second delay and returns the newest dialog, whose message reflects the backend's
 * answer. The tests cover the working hours shown on screen, an on-time punch and its stored
 * record, and a repeated punch. They also cover out-of-hours and late punches that ask for a
 * reason, both cancel paths, and the message shown when nothing answers the request.
 */
package com.nornelia.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nornelia.AppDriver;
import com.nornelia.R;
import com.nornelia.Activity.KaoQinActivity;
import com.nornelia.backend.Backend;
import com.nornelia.util.AppConfig;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 定位考勤: the work times, the confirm dialog, the fix, and what the backend answers. */
@RunWith(RobolectricTestRunner.class)
public class PunchTest {
	Backend backend;
	KaoQinActivity screen;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start(8786);
		// The backend clock decides whether a punch is on time, late or out of hours; a weekday
		// morning before the 08:30 start gives an on-time punch in.
		backend.setNow(LocalDateTime.of(2026, 12, 14, 8, 10)); // a Monday, before 08:30
		AppDriver.device(30.2741, 120.1551);
		// Set before the activity is built so its requests carry this user.
		AppConfig.phoneNumber = "13800000001";
		screen = Robolectric.buildActivity(KaoQinActivity.class).setup().get();
		AppDriver.settle(800);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Taps a punch button, confirms, lets the fix arrive and returns the result dialog. */
	AlertDialog punch(int button) {
		AppDriver.tap(screen.findViewById(button));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请确认是否进行考勤操作？", shadowOf(confirm).getMessage().toString());
		// Accepting the punch posts the request with a delay, so nothing is sent yet.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(300);
		// Settling before and after the looper advance lets the worker threads queue and then
		// finish their work around the delayed request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the request waits 1 s
		AppDriver.settle(800);
		// If the app showed no new dialog, this is still the confirm dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		// Leading and trailing whitespace is dropped so only the text itself is compared.
		return shadowOf(dialog).getMessage().toString().trim();
	}

	@Test
	public void punchInOnTime() {
		assertEquals("07:00", ((TextView) screen.findViewById(R.id.kaoqin_sbsj_text)).getText().toString());
		assertEquals("21:00", ((TextView) screen.findViewById(R.id.kaoqin_xbsj_text)).getText().toString());
		assertEquals("上午\t08:30~12:00", ((TextView) screen.findViewById(R.id.kaoqin_sbsjd_text)).getText().toString());
		assertEquals("下午\t13:30~17:30", ((TextView) screen.findViewById(R.id.kaoqin_xbsjd_text)).getText().toString());
		assertEquals("考勤成功 !", message(punch(R.id.kaoqin_sbkq_btn)));
		Map<String, String> p = backend.records("punch").get(0);
		// Type 0 is the punch in; the stored time is the backend clock, and the coordinates are
		// those given in setUp, with longitude first.
		assertEquals("13800000001 0 08:10 120.1551 30.2741", p.get("userid") + " " + p.get("type") + " " + p.get("time")
				+ " " + p.get("longitude") + " " + p.get("latitude"));
	}

	@Test
	public void codesAlreadyLateOutOfHoursAndCancel() {
		// "3": already punched in today
		punch(R.id.kaoqin_sbkq_btn);
		// A second punch in on the same day gets the already-punched answer instead of a new
		// record.
		assertEquals("今日，您已考勤!", message(punch(R.id.kaoqin_sbkq_btn)));
		// "2": punching out in the morning asks a reason; cancel sends nothing
		backend.setNow(LocalDateTime.of(2026, 12, 14, 10, 0));
		AlertDialog out = punch(R.id.kaoqin_xbkq_btn);
		assertEquals("不在考勤时间范围内..", message(out));
		// Cancelling the reason dialog only shows a toast; no request is sent.
		out.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.settle(0);
		assertEquals("已取消!", ShadowToast.getTextOfLatestToast());
		// the confirm dialog's own cancel
		AppDriver.tap(screen.findViewById(R.id.kaoqin_xbkq_btn));
		// Cancel on the confirm dialog itself ends with the same toast and no request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.settle(0);
		assertEquals("已取消!", ShadowToast.getTextOfLatestToast());
		// the reason of "2" posts /kaoqin and is stored with the punch
		out = punch(R.id.kaoqin_xbkq_btn);
		((EditText) shadowOf(out).getView()).setText("外出办事");
		// Confirming with a reason typed posts it to /kaoqin.
		out.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(800);
		assertEquals("补录考勤成功!", message(ShadowAlertDialog.getLatestAlertDialog()));
		// Two punches now: the first punch in and this punch out; the cancelled attempts added
		// none.
		assertEquals(2, backend.records("punch").size());
		Map<String, String> p = backend.forms("/kaoqin").get(0);
		// Type 1 is the punch out, and beizhu carries the typed reason.
		assertEquals("13800000001 1 120.1551 30.2741 外出办事", p.get("userid") + " " + p.get("type") + " " + p.get("longitude")
				+ " " + p.get("latitude") + " " + p.get("beizhu"));
	}

	@Test
	public void lateArrivalAsksAReason() throws Exception {
		// A weekday at 09:05, after the 08:30 start, counts as late.
		backend.setNow(LocalDateTime.of(2026, 12, 15, 9, 5));
		AlertDialog late = punch(R.id.kaoqin_sbkq_btn);
		assertEquals("考勤迟到!", message(late));
		((EditText) shadowOf(late).getView()).setText("  堵车  ");
		late.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(800);
		assertEquals("补录考勤成功!", message(ShadowAlertDialog.getLatestAlertDialog()));
		// The spaces around the reason are gone in the stored record.
		assertEquals("堵车", backend.records("punch").get(0).get("beizhu"));
		// a weekend day is out of hours for the punch in as well
		backend.setNow(LocalDateTime.of(2026, 12, 19, 8, 0));
		AlertDialog out = punch(R.id.kaoqin_sbkq_btn);
		assertEquals("不在考勤时间范围内..", message(out));
		// The reason dialog stays open, so it can still be answered after the backend is replaced.
		assertTrue(out.isShowing());
		// the server gone while the reason is sent: the no-data message
		backend.stop();
		// Port 0 takes another free port, so the reason is sent while nothing answers on the port
		// the app was using.
		backend = Backend.start(0);
		((EditText) shadowOf(out).getView()).setText("外出");
		out.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(800);
		assertEquals("网络无数据，请重试!", message(ShadowAlertDialog.getLatestAlertDialog()));
	}
}
