/*
 * Tests the task report screen and the my-reports list against a local backend whose URL is placed
 * in AppConfig. A report is built by typing text, picking a customer in CustomerActivity with the
 * result handed back by hand, and acting as the camera by writing a JPEG to the file the intent
 * names. It is then submitted through a confirm dialog while the main looper moves past the app's
 * delayed requests. The tests check the stored report and scaled image, the word counter, refusals
 * of repeated or unknown-number reports, and customer search. The list test seeds reports over
 * HTTP and opens an image popup. MediaScanner answers the media provider calls the camera path
 * makes.
 */
package com.nornelia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nornelia.AppDriver;
import com.nornelia.R;
import com.nornelia.Activity.CustomerActivity;
import com.nornelia.Activity.RenWusbActivity;
import com.nornelia.Activity.WdbgActivity;
import com.nornelia.backend.Backend;
import com.nornelia.util.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Task report (RenWusbActivity, CustomerActivity, camera photo) and my reports (WdbgActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	Backend backend;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; its URL then goes into AppConfig so the app
		// talks to this backend.
		backend = Backend.start(0);
		AppConfig.serverUrl = backend.url();
		AppDriver.device(30.2741, 120.1551);
		// What a login of 13800000001 leaves behind: the id the backend answered.
		AppConfig.saveVehicleSetting("13800000001", 60, "苏A·12345", "C01");
		// Registers MediaScanner under the media authority, so provider calls to MediaStore reach
		// it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/** The device's media scanner, which the camera intent asks for its output file: hands back the file's own Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// arg is taken as a file path, and that file's Uri is returned under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The remaining provider methods are not needed here and return null, zero or true.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	static RenWusbActivity form() {
		return Robolectric.buildActivity(RenWusbActivity.class).setup().get();
	}

	/** Picks a customer in CustomerActivity (after the optional search) and hands its answer back. */
	static CustomerActivity pick(RenWusbActivity form, String search, int row) {
		// The view with id delete opens the customer picker for a result.
		form.findViewById(R.id.delete).performClick();
		// The request intent is kept so the picker's result can be delivered against it later.
		Intent asked = shadowOf(form).peekNextStartedActivityForResult().intent;
		CustomerActivity picker = (CustomerActivity) AppDriver.follow(form);
		// Lets the picker's delayed customer request run before its list is read.
		later(1000);
		if (search != null) {
			// The field is tapped before typing, as a user would; the search button then filters
			// the list.
			AppDriver.tap(picker.findViewById(R.id.customer_search));
			((EditText) picker.findViewById(R.id.customer_search)).setText(search);
			picker.findViewById(R.id.customer_serach).performClick();
		}
		ListView list = (ListView) picker.findViewById(R.id.list_customer);
		// A negative row presses Back instead of picking a customer.
		if (row >= 0) {
			shadowOf(list).performItemClick(row);
		} else {
			picker.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		}
		// Both paths must finish the picker; its result code and intent are then handed to the
		// form by hand.
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	/** Taps the photo button and plays the camera: writes a JPEG where the intent asks, answers OK. */
	static void photo(RenWusbActivity form) throws Exception {
		AppDriver.tap(form.findViewById(R.id.renwu_an));
		Intent camera = shadowOf(form).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file in EXTRA_OUTPUT, and the JPEG is written there.
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A 640×480 image of one colour, saved at JPEG quality 90.
		Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xFF3366CC);
		try (FileOutputStream o = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// OK comes with no data, so the app has to read the photo from the file it named.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Lets the given time pass on the app's clock (its requests are posted with a delay), then lets threads finish. */
	static void later(long millis) {
		// The first settle lets threads post their work, idleFor runs the posts due within millis,
		// and the second settle lets the background work they start end.
		AppDriver.settle(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		AppDriver.settle(1500);
	}

	static String submit(RenWusbActivity form) {
		AppDriver.tap(form.findViewById(R.id.renwu_tijiao));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请确认是否进行上报操作？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		later(1000);
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		// If no new dialog appeared, the confirm dialog is still the latest, and the empty string
		// means no answer was shown.
		return answer == confirm ? "" : shadowOf(answer).getMessage().toString().trim();
	}

	@Test
	public void reportWithCustomerAndPhotoIsStored() throws Exception {
		RenWusbActivity form = form();
		((EditText) form.findViewById(R.id.renwu_lr)).setText("客户现场安装完成");
		// Row 1 of the unfiltered list is picked.
		pick(form, null, 1);
		EditText name = (EditText) form.findViewById(R.id.name);
		assertEquals("南京电器商行", name.getText().toString());
		// A picked customer name is locked against editing.
		assertFalse(name.isEnabled());
		photo(form);
		ImageView preview = (ImageView) form.findViewById(R.id.renwu_an);
		Bitmap square = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		// The preview is cropped to a square.
		assertEquals(square.getWidth(), square.getHeight());

		assertEquals("任务上报成功!", submit(form));
		Map<String, String> r = backend.records("report").get(0);
		assertEquals("客户现场安装完成", r.get("imgdescribe"));
		assertEquals("南京电器商行", r.get("definename"));
		assertEquals("1", r.get("tag"));
		// Coordinates are compared within 1e-4 because they come back as parsed text.
		assertEquals(30.2741, Double.parseDouble(r.get("latitude")), 1e-4);
		assertEquals(120.1551, Double.parseDouble(r.get("longitude")), 1e-4);
		// imgpath is the key under which the backend holds the uploaded bytes.
		byte[] img = backend.images().get(r.get("imgpath"));
		// The app scales by size/1024 + 0.1: 640 / 0.725 = 883 wide.
		assertEquals(883, BitmapFactory.decodeByteArray(img, 0, img.length).getWidth());
		// the screen's report thread ends with the screen
		ActivityController<RenWusbActivity> screen = Robolectric.buildActivity(RenWusbActivity.class).setup();
		// reportHandler is a private field; its looper's thread is the screen's report worker.
		Thread reportThread = ((Handler) ReflectionHelpers.getField(screen.get(), "reportHandler")).getLooper().getThread();
		screen.destroy();
		reportThread.join(2000);
		// After destroy, the thread gets up to 2 s to end.
		assertFalse(reportThread.isAlive());
	}

	@Test
	public void wordLimitCountsDownFrom100AndStopsThere() {
		RenWusbActivity form = form();
		TextView left = (TextView) form.findViewById(R.id.hasnum);
		EditText text = (EditText) form.findViewById(R.id.renwu_lr);
		// The counter starts at the 100-character limit.
		assertEquals("字数剩余100", left.getText().toString());
		text.append("今天完成三项任务");
		// Eight characters typed leave 92.
		assertEquals("字数剩余92", left.getText().toString());
		text.setText("");
		// 101 appends: the field keeps 100 characters and the counter stops at 0 instead of going
		// negative.
		for (int i = 0; i < 101; i++) {
			text.append("字");
		}
		assertEquals(100, text.length());
		assertEquals("字数剩余0", left.getText().toString());
	}

	@Test
	public void repeatedReportIsRefusedSilentlyAndFailureAsksToRetry() {
		RenWusbActivity form = form();
		((EditText) form.findViewById(R.id.renwu_lr)).setText("巡检一次");
		assertEquals("任务上报成功!", submit(form));
		// The same text again on the same day: the stand-in answers "2", the app closes its progress dialog and says nothing.
		assertEquals("", submit(form));
		// The newest dialog is the progress dialog, and it has been dismissed.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(1, backend.records("report").size());
		// A report sent without a photo stores "no" as its image path.
		assertEquals("no", backend.records("report").get(0).get("imgpath"));
		// A number the backend does not know is refused.
		AppConfig.phoneNumber = "13900000000";
		((EditText) form.findViewById(R.id.renwu_lr)).setText("巡检两次");
		// A number unknown to the backend gets the failure message, and nothing more is stored.
		assertEquals("任务上报失败,请重试!", submit(form));
		assertEquals(1, backend.records("report").size());
	}

	@Test
	public void customerSearchPicksAndBackClearsTheName() {
		RenWusbActivity form = form();
		EditText name = (EditText) form.findViewById(R.id.name);
		// Searching 五金 leaves one row, and row 0 is picked.
		CustomerActivity picker = pick(form, "五金", 0);
		assertEquals(1, ((ListView) picker.findViewById(R.id.list_customer)).getAdapter().getCount());
		assertEquals("苏州五金批发", name.getText().toString());
		// -1 presses Back: the unfiltered list of three is back and the name field is cleared.
		picker = pick(form, null, -1);
		assertEquals(3, ((ListView) picker.findViewById(R.id.list_customer)).getAdapter().getCount());
		assertEquals("", name.getText().toString());
	}

	/** Stores a report as the app's upload does: fields in the query string, image bytes as the body. */
	String seed(String text, byte[] image) throws Exception {
		// image is 1 when bytes follow in the body and 0 otherwise; the description is URL-encoded
		// as UTF-8.
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/CustomerReportServlet?shoujihao=13800000001&tag=0&definename=&image="
				+ (image == null ? 0 : 1) + "&imgmiaoshu=" + URLEncoder.encode(text, "utf-8")).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-type", "text/html");
		c.getOutputStream().write(image == null ? new byte[0] : image);
		// Reading the response completes the request; the trimmed body is the backend's code, "0"
		// for a stored report.
		return new String(c.getInputStream().readAllBytes(), "utf-8").trim();
	}

	@Test
	public void myReportsListAndShowTheirImages() throws Exception {
		Bitmap shot = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// A 200-pixel-wide JPEG, stored with the first report.
		assertEquals("0", seed("仓库盘点", jpeg.toByteArray()));
		assertEquals("0", seed("拜访客户", null));
		RenWusbActivity form = form();
		form.findViewById(R.id.wdbg).performClick();
		WdbgActivity reports = (WdbgActivity) AppDriver.follow(form);
		AppDriver.settle(1500);
		ListView list = (ListView) reports.findViewById(R.id.list_wdbg);
		assertEquals(2, list.getAdapter().getCount());
		// The rows show the report date in this pattern, which is today because the reports were
		// just seeded.
		String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
		// Rows are built straight from the adapter: row 0 has an image and row 1 has none.
		View withImage = list.getAdapter().getView(0, null, list), without = list.getAdapter().getView(1, null, list);
		assertEquals(today + "\n仓库盘点\n查看图片\n", text(withImage));
		assertEquals(today + "\n拜访客户\n无图片\n", text(without));

		PopupWindow popup;
		// Routes plain HTTP through the backend's port while the popup fetches the image; the
		// finally block clears both properties so later connections go direct.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		try {
			withImage.findViewById(R.id.wdbg_tp).performClick();
			// popupWindow is read from the activity's private field.
			popup = ReflectionHelpers.getField(reports, "popupWindow");
			assertTrue(popup.isShowing());
			AppDriver.settle(1500);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		ImageView image = (ImageView) popup.getContentView().findViewById(R.id.iamge);
		// The popup shows the seeded image at its own 200-pixel width.
		assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	/** The texts of a row, without the fixed labels. */
	static String text(View row) {
		StringBuilder b = new StringBuilder();
		// Hidden views are skipped, so of wdbg_tp and wdbg_tp1 only the one visible in that row is
		// added.
		for (int id : new int[] { R.id.wdbg_sj, R.id.wdbg_bgnr, R.id.wdbg_tp, R.id.wdbg_tp1 }) {
			TextView t = (TextView) row.findViewById(id);
			if (t.getVisibility() == View.VISIBLE) {
				b.append(t.getText()).append('\n');
			}
		}
		return b.toString();
	}
}
