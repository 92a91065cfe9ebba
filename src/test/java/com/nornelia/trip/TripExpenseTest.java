/*
 * Robolectric tests for ChuChaiActivity, its record list, glccActivity, FeiYongActivity and its
 * list. Each test runs against its own Backend. Tests seed trip or expense records, drive the
 * screens through date wheels, text fields, spinners, confirm dialogs and list rows, then read
 * stored records, posted forms, toasts and flattened row text. Every submission follows the same
 * order: click the confirm view, positive() to confirm, then submitted() to let the delayed
 * request finish and its reply show.
 */
package com.nornelia.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.nornelia.AppDriver;
import com.nornelia.R;
import com.nornelia.Activity.ChuChaiActivity;
import com.nornelia.Activity.FeiYongActivity;
import com.nornelia.Activity.glccActivity;
import com.nornelia.backend.Backend;
import com.nornelia.util.AppConfig;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Trip request, trip records, linking a trip, expense claim and expense list against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TripExpenseTest {
	/**
	 * Error-path tests replace this mid-test, and tearDown stops whichever instance is current at
	 * the end.
	 */
	Backend backend;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and url() gives the address that AppConfig then
		// points the app at.
		backend = Backend.start(0);
		AppConfig.serverUrl = backend.url();
		// AppConfig fields are static and outlive a test, so every setUp writes them again.
		AppConfig.phoneNumber = "13800000001";
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Builds an ordered record from alternating keys and values, for example rec("a","1","b","2")
	 * gives {a=1, b=2}. An odd count throws when the last value is read.
	 */
	static Map<String, String> rec(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	/**
	 * Seeds trip 71 to 北京 with ispass 1 and trip 72 to 上海 with ispass 2, both for the test phone.
	 */
	void seedTrips() {
		backend.records("trip").add(rec("travelId", "71", "phone", "13800000001", "startTime", "2026-12-01 00:00:00", "startPlace", "南京",
				"travelPalce", "北京", "backTime", "2026-12-03 00:00:00", "money", "2", "explain", "客户拜访", "ispass", "1"));
		backend.records("trip").add(rec("travelId", "72", "phone", "13800000001", "startTime", "2026-12-08 00:00:00", "startPlace", "南京",
				"travelPalce", "上海", "backTime", "2026-12-09 00:00:00", "money", "1", "explain", "展会", "ispass", "2"));
	}

	/**
	 * Confirms the latest alert dialog, then runs the main looper so the click's handler has run
	 * before the next step.
	 */
	static void positive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the submit thread post, then runs the request it delayed by one second. */
	static void submitted() {
		AppDriver.settle(200);
		// 1100 ms passes the one-second delay with 100 ms to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// This last settle lets the reply from the delayed request post its toast.
		AppDriver.settle(100);
	}

	/**
	 * The wheel popup is read as the application's latest popup window, so the values must be set
	 * straight after the button click that opened it.
	 */
	static void pick(ChuChaiActivity a, int button, int y, int m, int d) {
		a.findViewById(button).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((NumberPicker) picker.findViewById(R.id.wheel_year)).setValue(y);
		((NumberPicker) picker.findViewById(R.id.wheel_month)).setValue(m);
		((NumberPicker) picker.findViewById(R.id.wheel_day)).setValue(d);
		picker.findViewById(R.id.btn_datetime_sure).performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Renders row i through the adapter with no recycled view and flattens its text, giving a
	 * fresh view for each call.
	 */
	static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	/**
	 * Appends each TextView's text followed by | in depth-first child order, so a row reads
	 * label|value|label|value|. EditText and Button extend TextView and are included.
	 */
	static void collect(View v, StringBuilder b) {
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), b);
	}

	/**
	 * Reads key from the most recent form; an empty list throws.
	 */
	static String last(List<Map<String, String>> forms, String key) {
		return forms.get(forms.size() - 1).get(key);
	}

	@Test
	public void tripRequestIsStored() throws Exception {
		ChuChaiActivity a = Robolectric.buildActivity(ChuChaiActivity.class).setup().get();
		pick(a, R.id.chuchai_start_time, 2026, 12, 20);
		pick(a, R.id.chuchai_back_time, 2026, 12, 23);
		// The field shows only the picked date, while the stored trip below carries 00:00:00
		// times.
		assertEquals("2026-12-20", ((TextView) a.findViewById(R.id.chuchai_start_time)).getText().toString());
		type(a, R.id.chuchai_start_place, "南京");
		type(a, R.id.chuchai_travel_place, "广州");
		type(a, R.id.chuchai_people, "张三");
		type(a, R.id.chuchai_remark, "合同签订");
		a.findViewById(R.id.chuchai_qr).performClick();
		positive();
		submitted();
		assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
		Map<String, String> trip = backend.records("trip").get(0);
		// The fields are joined in a fixed order so that one comparison checks them all. The
		// people text is stored under money, and ispass is 0 for a new request.
		assertEquals("13800000001|2026-12-20 00:00:00|2026-12-23 00:00:00|南京|广州|张三|合同签订|0", String.join("|", trip.get("phone"),
				trip.get("startTime"), trip.get("backTime"), trip.get("startPlace"), trip.get("travelPalce"), trip.get("money"), trip.get("explain"), trip.get("ispass")));
		// the server gone: the network message
		backend.stop();
		// The new backend is not given to AppConfig, so the second request goes to the stopped
		// instance's address and gets the network toast.
		backend = Backend.start(0);
		a.findViewById(R.id.chuchai_qr).performClick();
		positive();
		submitted();
		assertEquals("网络不稳定，请重试!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tripRecordsShowApproval() {
		seedTrips();
		ChuChaiActivity a = Robolectric.buildActivity(ChuChaiActivity.class).setup().get();
		a.findViewById(R.id.chuchai_wdcc).performClick();
		Activity list = AppDriver.follow(a);
		// The 500 ms settle lets the list's fetch fill the adapter before rows are read.
		AppDriver.settle(500);
		ListView rows = (ListView) list.findViewById(R.id.list_ccsqjl);
		assertEquals(2, rows.getAdapter().getCount());
		// ispass 1 renders as 已批准 and 2 as 不批准.
		assertEquals("出发时间：|2026-12-01 00:00:00|出发地点：|南京|出差地点：|北京|返回时间：|2026-12-03 00:00:00|出差原因：|客户拜访|审批状态：|已批准|", row(rows, 0));
		assertTrue(row(rows, 1), row(rows, 1).contains("上海|返回时间：|2026-12-09 00:00:00|出差原因：|展会|审批状态：|不批准"));
	}

	@Test
	public void linkTripListsSearchesAndReturnsPick() {
		seedTrips();
		glccActivity g = Robolectric.buildActivity(glccActivity.class).setup().get();
		AppDriver.settle(500);
		ListView rows = (ListView) g.findViewById(R.id.list_chuchai);
		assertEquals(2, rows.getAdapter().getCount());
		// The search filters by the typed place, leaving only trip 72. The row shows just the date
		// part of startTime.
		type(g, R.id.chuchai_search, "上海");
		g.findViewById(R.id.serach_chuchai).performClick();
		AppDriver.settle(500);
		rows = (ListView) g.findViewById(R.id.list_chuchai);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("出差时间：|2026-12-08|出差地点：|上海|出差编号：|72|", row(rows, 0));
		// Picking a row finishes with result code 0 and puts the place in ccdd and the trip id in
		// ccid.
		rows.performItemClick(null, 0, 0);
		ShadowActivity sg = shadowOf(g);
		assertTrue(g.isFinishing());
		assertEquals(0, sg.getResultCode());
		assertEquals("上海/72", sg.getResultIntent().getStringExtra("ccdd") + "/" + sg.getResultIntent().getStringExtra("ccid"));
		// back: the empty travelPlace / travelId
		glccActivity back = Robolectric.buildActivity(glccActivity.class).setup().get();
		// A back press returns its values under travelPlace and travelId, not under the ccdd and
		// ccid a row pick uses.
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent r = shadowOf(back).getResultIntent();
		assertEquals("|", r.getStringExtra("travelPlace") + "|" + r.getStringExtra("travelId"));
	}

	@Test
	public void tripExpenseClaimWithLinkedTrip() {
		seedTrips();
		FeiYongActivity f = Robolectric.buildActivity(FeiYongActivity.class).setup().get();
		((Spinner) f.findViewById(R.id.feiyong_type)).setSelection(1);
		// Spinner position 1 shows the trip panel and hides the daily one. The short settle lets
		// the selection handler run.
		AppDriver.settle(50);
		assertEquals(View.VISIBLE, f.findViewById(R.id.feiyong_trip).getVisibility());
		assertEquals(View.GONE, f.findViewById(R.id.feiyong_daily).getVisibility());
		AppDriver.tap(f.findViewById(R.id.chuchai_search));
		// peek leaves the start in the queue, so follow can still open glccActivity, and the
		// intent is kept for receiveResult.
		Intent toGlcc = shadowOf(f).peekNextStartedActivityForResult().intent;
		glccActivity g = (glccActivity) AppDriver.follow(f);
		AppDriver.settle(500);
		((ListView) g.findViewById(R.id.list_chuchai)).performItemClick(null, 0, 0);
		// receiveResult hands g's code and intent to f, which fills the search field with trip
		// 71's place, 北京.
		shadowOf(f).receiveResult(toGlcc, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
		assertEquals("北京", ((EditText) f.findViewById(R.id.chuchai_search)).getText().toString());
		type(f, R.id.feiyong_hotel, "300");
		type(f, R.id.feiyong_subsidy, "150");
		type(f, R.id.feiyong_note, "北京出差");
		f.findViewById(R.id.feiyong_qr).performClick();
		positive();
		submitted();
		assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
		Map<String, String> e = backend.records("expense").get(0);
		// Traffic, other and money were left empty and are stored as 0. travelId 71 and the place
		// come from the linked trip.
		assertEquals("1|71|300|0|150|0|0|北京|北京出差", String.join("|", e.get("lx"), e.get("travelId"), e.get("hotelmoney"),
				e.get("trafficMoney"), e.get("travelAllowance"), e.get("otherMoney"), e.get("money"), e.get("travelPalce"), e.get("explain")));
	}

	@Test
	public void expenseListShowsRowsPerType() {
		backend.records("expense").add(rec("phone", "13800000001", "reportTime", "2026-12-05 10:00:00", "lx", "1", "hotelmoney", "300",
				"trafficMoney", "80", "travelAllowance", "150", "otherMoney", "0", "travelPalce", "北京", "ispass", "1", "leixing", "0交通费", "money", "0"));
		backend.records("expense").add(rec("phone", "13800000001", "reportTime", "2026-12-06 09:00:00", "lx", "0", "hotelmoney", "0",
				"trafficMoney", "0", "travelAllowance", "0", "otherMoney", "0", "travelPalce", "0", "ispass", "0", "leixing", "2通讯费", "money", "50"));
		FeiYongActivity f = Robolectric.buildActivity(FeiYongActivity.class).setup().get();
		f.findViewById(R.id.feiyong_wdbx).performClick();
		Activity list = AppDriver.follow(f);
		AppDriver.settle(500);
		ListView rows = (ListView) list.findViewById(R.id.list_feiyong);
		assertEquals(2, rows.getAdapter().getCount());
		String trip = row(rows, 0), daily = row(rows, 1);
		assertTrue(trip, trip.contains("出差费用") && trip.contains("300|交通费用：|80|出差补贴：|150|其他费用：|0|") && trip.contains("2026-12-05") && trip.contains("北京") && trip.contains("审批通过"));
		assertEquals("日常费用|费用类型：|通讯费|金额：|50|申报时间：|2026-12-06|出差地点：||审批状态：|未审批|", daily);
		// a longer list scrolls: the trip row's recycled view is never given to a daily row
		for (int i = 0; i < 12; i++) {
			// Twelve copies of the daily record make 14 rows, enough to scroll. Each copy is a new
			// map, so the rows are separate records.
			backend.records("expense").add(new LinkedHashMap<>(backend.records("expense").get(1)));
		}
		f.findViewById(R.id.feiyong_wdbx).performClick();
		rows = (ListView) AppDriver.follow(f).findViewById(R.id.list_feiyong);
		AppDriver.settle(500);
		// Each step scrolls 120 px and checks every visible child. Only absolute position 0 (first
		// visible + i) may show the trip layout, so a trip view reused for a daily row would fail.
		for (int step = 0; step < 12; step++) {
			rows.scrollListBy(120);
			for (int i = 0; i < rows.getChildCount(); i++) {
				StringBuilder b = new StringBuilder();
				collect(rows.getChildAt(i), b);
				assertTrue(b.toString(), b.toString().startsWith(rows.getFirstVisiblePosition() + i == 0 ? "出差费用" : "日常费用|费用类型"));
			}
		}
		// The list must have moved past its first row, or the loop checked little beyond the first
		// screen.
		assertTrue(rows.getFirstVisiblePosition() > 0);
	}

	@Test
	public void rulesAndErrorPaths() throws Exception {
		// trip request with fields missing: no request
		ChuChaiActivity c = Robolectric.buildActivity(ChuChaiActivity.class).setup().get();
		type(c, R.id.chuchai_start_place, "南京");
		c.findViewById(R.id.chuchai_qr).performClick();
		positive();
		// Only the start place is filled, so confirming gives the missing-info toast and sends
		// nothing.
		assertEquals("请输入相关信息", ShadowToast.getTextOfLatestToast());
		// a trip claim without a linked trip, also after backing out of glccActivity
		FeiYongActivity f = Robolectric.buildActivity(FeiYongActivity.class).setup().get();
		((Spinner) f.findViewById(R.id.feiyong_type)).setSelection(1);
		AppDriver.settle(50);
		f.findViewById(R.id.feiyong_qr).performClick();
		positive();
		assertEquals("请关联出差记录", ShadowToast.getTextOfLatestToast());
		// This result stands for backing out of glccActivity: result code 0 with an empty place
		// and trip id. Even after it is received, the claim is still refused.
		Intent back = new Intent().putExtra("travelPlace", "").putExtra("travelId", "");
		AppDriver.tap(f.findViewById(R.id.chuchai_search));
		shadowOf(f).receiveResult(shadowOf(f).getNextStartedActivityForResult().intent, 0, back);
		f.findViewById(R.id.feiyong_qr).performClick();
		positive();
		assertEquals("请关联出差记录", ShadowToast.getTextOfLatestToast());
		// None of the three refused submissions reached the backend.
		assertTrue(backend.forms("/travelServlet").isEmpty() && backend.forms("/costReportServlet").isEmpty());
		// a daily claim with everything empty: amounts, trip id and note go as "0", leixing from the spinner
		((Spinner) f.findViewById(R.id.feiyong_type)).setSelection(0);
		((Spinner) f.findViewById(R.id.feiyong_kind)).setSelection(2);
		// Position 0 is the daily type, and the kind at position 2 is sent as leixing 2通讯费.
		AppDriver.settle(50);
		f.findViewById(R.id.feiyong_qr).performClick();
		positive();
		submitted();
		assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> sent = backend.forms("/costReportServlet");
		// The posted form spells hotelMoney with a capital M, unlike the stored record's
		// hotelmoney key.
		assertEquals("0|0|0|0|0|0|0|2通讯费|0", String.join("|", last(sent, "lx"), last(sent, "travelId"), last(sent, "hotelMoney"), last(sent, "trafficMoney"),
				last(sent, "travelAllowance"), last(sent, "otherMoney"), last(sent, "money"), last(sent, "leixing"), last(sent, "explain")));
		// refusal: an unknown number
		AppConfig.phoneNumber = "19900000000";
		// 19900000000 is unknown to the backend, so the claim is refused with the failure toast.
		f.findViewById(R.id.feiyong_qr).performClick();
		positive();
		submitted();
		assertEquals("申请失败，请重试!", ShadowToast.getTextOfLatestToast());
		// no expenses for that number
		f.findViewById(R.id.feiyong_wdbx).performClick();
		AppDriver.follow(f);
		AppDriver.settle(500);
		// The list for the same unknown number ends in the no-record toast instead of rows.
		assertEquals("本机号码无记录", ShadowToast.getTextOfLatestToast());
		// the server gone: the network message
		backend.stop();
		backend = Backend.start(0);
		AppConfig.phoneNumber = "13800000001";
		f.findViewById(R.id.feiyong_qr).performClick();
		positive();
		submitted();
		// With AppConfig still aimed at the stopped instance, a valid number gets the network
		// toast.
		assertEquals("网络不稳定，请重试!", ShadowToast.getTextOfLatestToast());
	}
}
