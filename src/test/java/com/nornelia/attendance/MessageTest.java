/*
 * Drives the message screen against a local backend: each test starts the backend and sets the
 * device position, opens MessageActivity for a user id, waits for its request and compares the
 * text on screen. readAMessage taps a row, follows it into MessageitActivity, and checks what the
 * detail request posted and that the record gained an accept time. readMarkingAndNoMessages edits
 * backend records between openings to show the read marker, then a new message, and then the toast
 * for a user with no messages.
 */
package com.nornelia.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.nornelia.AppDriver;
import com.nornelia.R;
import com.nornelia.Activity.MessageActivity;
import com.nornelia.Activity.MessageitActivity;
import com.nornelia.backend.Backend;
import com.nornelia.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 消息记录: the list from the backend, a message opened from it, and read marking. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	Backend backend;

	@Before
	public void setUp() throws Exception {
		// Every test binds the same fixed port, so tearDown must stop the backend before the next
		// setUp can start one again.
		backend = Backend.start(8786);
		AppDriver.device(30.2741, 120.1551);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	static Activity open(String userid) {
		// Set before the activity is built, so the request made during setup goes out under this
		// id.
		AppConfig.phoneNumber = userid;
		Activity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// Waits for the list request to finish before the caller reads the screen.
		AppDriver.settle(800);
		return screen;
	}

	@Test
	public void readAMessage() {
		MessageActivity list = (MessageActivity) open("13800000001");
		assertEquals("消息记录\n会议通知（未读）\n2026-12-01 09:00\n周五下午三点在二楼会议室开会\n"
				+ "考勤提醒（未读）\n2026-12-02 10:30\n本月请勿忘记补录考勤\n", AppDriver.screenText(list));
		ListView rows = (ListView) list.findViewById(R.id.list_message);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity detail = AppDriver.follow(list);
		assertTrue(detail instanceof MessageitActivity);
		AppDriver.settle(800);
		assertEquals("会议通知\n发送时间：\n2026-12-01 09:00\n周五下午三点在二楼会议室开会\n", AppDriver.screenText(detail));
		assertEquals("13800000001 1", backend.forms("/messageDetailServlet").get(0).get("userid") + " "
				+ backend.forms("/messageDetailServlet").get(0).get("messageid"));
		// Opening the detail marks the first message read: its accept_time is no longer empty.
		assertFalse(backend.records("message").get(0).get("accept_time").isEmpty());
	}

	@Test
	public void readMarkingAndNoMessages() {
		// Giving the second record an accept time makes it read, so its title loses the (未读)
		// suffix while the first keeps it.
		backend.records("message").get(1).put("accept_time", "2026-12-03 08:00:00");
		assertTrue(AppDriver.screenText(open("13800000001")).contains("会议通知（未读）\n2026-12-01 09:00\n周五下午三点在二楼会议室开会\n"
				+ "考勤提醒\n2026-12-02 10:30\n"));
		backend.addMessage("13800000001", "放假通知", "元旦放假三天");
		assertTrue(AppDriver.screenText(open("13800000001")).contains("放假通知（未读）\n"));
		// An id with no records shows only the toast.
		open("13800000002");
		assertEquals("本机号码无消息", ShadowToast.getTextOfLatestToast());
	}
}
