/*
 * Robolectric tests for the menu screen reached after login and for its exit item. Each test logs
 * in with loginToMenu from Jobs, which also supplies app, backend, press and exitCode. The tests
 * then drive views, menu items and dialogs on that one activity. They check the results in shared
 * preferences, the backend's recorded forms, toasts, started activities and whether the menu is
 * finishing. mainMenu covers the header, the stored time limits, the one-time change log, paging
 * and the six shortcut buttons. The exit tests cover a granted exit and two refusals.
 */
package com.nornelia.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nornelia.AppDriver;
import com.nornelia.R;
import com.nornelia.Activity.ChuChaiActivity;
import com.nornelia.Activity.FeiYongActivity;
import com.nornelia.Activity.KaoQinActivity;
import com.nornelia.Activity.MessageActivity;
import com.nornelia.Activity.MianzeActivity;
import com.nornelia.Activity.QingjiaActivity;
import com.nornelia.Activity.RenWusbActivity;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuExitTest extends Jobs {
	/**
	 * Reads the current page offset from layFirst's left margin. It is 0 on the first page and
	 * minus the page width on the second, as the paging checks below expect. The cast requires
	 * layFirst to sit in a LinearLayout.
	 */
	private static int margin(Activity menu) {
		return ((LinearLayout.LayoutParams) menu.findViewById(R.id.layFirst).getLayoutParams()).leftMargin;
	}

	@Test
	public void mainMenu() {
		Activity menu = loginToMenu("13800000001");
		AppDriver.settle(300); // the work-time fetch
		String screen = AppDriver.screenText(menu);
		// Builds today's date as the screen writes it. For example, Sunday 20 December 2026
		// formats as 12月20日 星期日 in the CHINA locale and is rewritten to 星期天, the word the screen
		// uses. Passing screen as the message shows the whole text when the check fails.
		assertTrue(screen, screen.contains(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date()).replace("星期日", "星期天")));
		assertTrue(screen.contains("Version:1.0") && screen.contains("苏A·12345 欢迎您 !"));
		SharedPreferences cfg = app.getSharedPreferences("com.nornelia.config", 0);
		// Joins the three values with | so that one comparison checks all of them and a failure
		// shows each value. A missing key reads as an empty string.
		assertEquals("07:00|21:00|2", cfg.getString("xianzhikssj", "") + "|" + cfg.getString("xianzhijssj", "") + "|" + cfg.getString("modle", ""));
		// the change log shows once per version code
		AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
		// The log dialog is the latest one shown, so this check assumes no other dialog opened
		// after the menu appeared.
		assertTrue(shadowOf(log).getMessage().toString().startsWith("更新日志"));
		press(log, AlertDialog.BUTTON_POSITIVE);
		// Clearing the shadow's dialog record before building a second menu means the null check
		// sees only dialogs from that new activity.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MianzeActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// two pages: by fy2/fy1 and by a fling
		int width = menu.findViewById(R.id.layFirst).getWidth();
		// If the width were 0, the -width checks would equal 0 and pass without any paging having
		// happened.
		assertTrue(width > 0);
		menu.findViewById(R.id.fy2).performClick();
		assertEquals(-width, margin(menu));
		menu.findViewById(R.id.fy1).performClick();
		assertEquals(0, margin(menu));
		View first = menu.findViewById(R.id.layFirst);
		long t = SystemClock.uptimeMillis();
		int y = first.getHeight() - 4; // below the buttons, where the page itself takes the touch
		// A drag from x=300 to x=60 within 40 ms is a 240 px leftward swipe. It must land on the
		// second page, just as the fy2 click did.
		first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		first.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, y, 0));
		first.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, y, 0));
		assertEquals(-width, margin(menu));
		// the six buttons
		int[] buttons = { R.id.main_kqgl_imageview, R.id.main_qjgl_imageview, R.id.main_rwsb_imageview, R.id.main_fysb_imageview,
				R.id.main_ccsq_imageview, R.id.main_xxjl_imageview };
		// buttons and screens are parallel arrays: index i pairs a button with the activity its
		// click must start. getNextStartedActivity takes each start off the queue, so every pass
		// sees only its own click.
		Class<?>[] screens = { KaoQinActivity.class, QingjiaActivity.class, RenWusbActivity.class, FeiYongActivity.class,
				ChuChaiActivity.class, MessageActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void exitClosesTheApp() {
		Activity menu = loginToMenu("13800000001");
		// Menu.FIRST + 1 is the exit item; Menu.FIRST opens the status screen in
		// StatusSettingsTest.
		shadowOf(menu).clickMenuItem(Menu.FIRST + 1);
		// The 800 ms settle runs inside exitCode, so the exit the app reaches during that
		// background work is observed, and the test expects status 0.
		assertEquals(Integer.valueOf(0), exitCode(() -> AppDriver.settle(800)));
		// The exit also posts a /kaoQinsb form with type 4 for this user. anyMatch allows other
		// forms to be recorded alongside it.
		assertTrue(backend.forms("/kaoQinsb").stream().anyMatch(f -> "4".equals(f.get("type")) && "13800000001".equals(f.get("userid"))));
		// The "exit" preferences hold "true" after a granted exit; the refusal test reads "false".
		assertEquals("true", app.getSharedPreferences("exit", 0).getString("result", null));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void exitIsRefusedInAttendanceModes() {
		Activity menu = loginToMenu("13800000002"); // mode 1: work mode
		backend.setNow(LocalDateTime.of(2026, 12, 16, 10, 0)); // a Wednesday, in working hours
		shadowOf(menu).clickMenuItem(Menu.FIRST + 1);
		AppDriver.settle(500);
		assertEquals("工作模式中，不允许退出!", ShadowToast.getTextOfLatestToast());
		// The backend user's mode changes to 0 without a new login, and the same menu item is
		// clicked again.
		backend.user("13800000002").put("mode", "0");
		shadowOf(menu).clickMenuItem(Menu.FIRST + 1);
		AppDriver.settle(500);
		assertEquals("全天考勤模式，不允许退出", ShadowToast.getTextOfLatestToast());
		// Neither refusal sets the exit flag to true, and the menu activity keeps running.
		assertEquals("false", app.getSharedPreferences("exit", 0).getString("result", null));
		assertTrue(!menu.isFinishing());
	}
}
