/*
 * Robolectric tests for the leave-request screen QingjiaActivity and its list screen WdjtActivity,
 * run against a local Backend. pick sets month, day and hour on the popup wheel picker and
 * confirms. submit taps confirm, accepts the dialog and returns the latest toast after idling
 * through the request's one-second wait. Tests then read the forms and leave records the Backend
 * kept, or edit those records to shape the list the app fetches.
 */
package com.nornelia.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.nornelia.AppDriver;
import com.nornelia.R;
import com.nornelia.Activity.QingjiaActivity;
import com.nornelia.Activity.WdjtActivity;
import com.nornelia.backend.Backend;
import com.nornelia.util.AppConfig;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 请假申报 and 我的假条: picking the times and the type, submitting, and the list of requests. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	Backend backend;
	QingjiaActivity screen;

	@Before
	public void setUp() throws Exception {
		// Port 8786 is the one in the app's configured server URL, so requests from the screen
		// reach this backend.
		backend = Backend.start(8786);
		AppDriver.device(30.2741, 120.1551);
		AppConfig.phoneNumber = "13800000001";
		screen = Robolectric.buildActivity(QingjiaActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	static PopupWindow popup() {
		// The latest popup in the whole application is the one the last click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the wheel picker from a time button, turns month, day and hour, and confirms. */
	void pick(int button, int month, int day, int hour) {
		screen.findViewById(button).performClick();
		View wheels = popup().getContentView();
		assertTrue(popup().isShowing());
		((NumberPicker) wheels.findViewById(R.id.wheel_month)).setValue(month);
		((NumberPicker) wheels.findViewById(R.id.wheel_day)).setValue(day);
		((NumberPicker) wheels.findViewById(R.id.wheel_time)).setValue(hour);
		// Confirming closes the popup; the assert below proves the choice was taken.
		wheels.findViewById(R.id.btn_datetime_sure).performClick();
		assertFalse(popup().isShowing());
	}

	/** Taps 确认, confirms "是否提交假条？" and waits for the answer; returns the toast. */
	String submit() {
		// Touch events rather than performClick, because the confirm button reacts to touches.
		AppDriver.tap(screen.findViewById(R.id.qingjiagl_wdjt_qr));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否提交假条？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the request waits 1 s
		AppDriver.settle(300);
		return ShadowToast.getTextOfLatestToast();
	}

	String text(int id) {
		return ((Button) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void requestLeave() {
		pick(R.id.qingjiagl_wdjt_kssj, 3, 5, 9);
		pick(R.id.qingjiagl_wdjt_jusj, 3, 6, 18);
		// The year is read from the button so the expectation does not depend on the current date.
		String year = text(R.id.qingjiagl_wdjt_kssj).split("-")[0];
		// Buttons show the month unpadded and the hour padded to two digits, as in "3-5 09:00".
		assertEquals(year + "-3-5 09:00 " + year + "-3-6 18:00", text(R.id.qingjiagl_wdjt_kssj) + " " + text(R.id.qingjiagl_wdjt_start_data)
				+ " " + text(R.id.qingjiagl_wdjt_jusj) + " " + text(R.id.qingjiagl_wdjt_end_data));
		screen.findViewById(R.id.qingjiagl_wdjt_lx).performClick();
		// qjsb_bj is the sick-leave entry, whose label the type button then shows.
		AppDriver.tap(popup().getContentView().findViewById(R.id.qjsb_bj));
		assertFalse(popup().isShowing());
		assertEquals("病假", text(R.id.qingjiagl_wdjt_lx));
		assertEquals("请假成功!", submit());
		// the month is padded; values are sent URL-encoded twice
		Map<String, String> f = backend.forms("/qingJiaServlet").get(0);
		// As stored by the backend, month 3 arrives as "03", ':' as %3A and the type as its UTF-8
		// percent-encoding.
		assertEquals(year + "-03-5 09%3A00 " + year + "-03-6 18%3A00 %E7%97%85%E5%81%87", f.get("startdate") + " " + f.get("starttime")
				+ " " + f.get("enddate") + " " + f.get("endtime") + " " + f.get("type"));
		assertEquals("病假", backend.records("leave").get(0).get("Type"));
	}

	@Test
	public void noTimeAndRefusal() throws Exception {
		// With neither time picked the screen answers from its own check and sends no request.
		assertEquals("请选择请假时间", submit());
		assertTrue(backend.forms("/qingJiaServlet").isEmpty());
		pick(R.id.qingjiagl_wdjt_kssj, 3, 5, 9);
		assertEquals("请选择请假时间", submit());
		pick(R.id.qingjiagl_wdjt_jusj, 3, 4, 18); // ends before it starts
		// The backend refuses an end before the start, so no record is kept and the failure toast
		// shows.
		assertEquals("请假失败，请重试!", submit());
		assertTrue(backend.records("leave").isEmpty());
		backend.stop(); // the server gone: the network message
		// Started on a free port, the new backend is not the one the app calls, so the request to
		// 8786 fails.
		backend = Backend.start(0);
		assertEquals("网络无数据，请重试!", submit());
	}

	@Test
	public void myLeaveList() {
		pick(R.id.qingjiagl_wdjt_kssj, 11, 28, 9);
		pick(R.id.qingjiagl_wdjt_jusj, 12, 2, 18);
		submit();
		pick(R.id.qingjiagl_wdjt_kssj, 1, 9, 9);
		pick(R.id.qingjiagl_wdjt_jusj, 1, 9, 12);
		submit();
		// A copy of the second request becomes a third with a different type, so the list shows
		// three rows.
		Map<String, String> third = new HashMap<>(backend.records("leave").get(1));
		third.put("Type", "年假");
		backend.records("leave").add(third);
		// ispass 1 shows as approved and 2 as not approved; the first record keeps its initial
		// state and shows as not yet reviewed.
		backend.records("leave").get(1).put("ispass", "1");
		third.put("ispass", "2");
		screen.findViewById(R.id.qingjiagl_wdjt).performClick();
		Activity list = AppDriver.follow(screen);
		assertTrue(list instanceof WdjtActivity);
		AppDriver.settle(1000);
		// Labels ending in a full-width colon are stripped; 11-28 to 12-02 counts 28, 29, 30, 1
		// and 2, so 5 days.
		assertEquals("我的假条\n11月28日-12月02日\n事假\n5天\n未审核\n01月09日-01月09日\n事假\n1天\n已批准\n"
				+ "01月09日-01月09日\n年假\n1天\n未批准\n", AppDriver.screenText(list).replaceAll(".*：\n", ""));
	}
}
