package com.nornelia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.nornelia.AppDriver;
import com.nornelia.R;
import com.nornelia.Activity.CustomerActivity;
import com.nornelia.Activity.RenWusbActivity;
import com.nornelia.backend.Backend;
import com.nornelia.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Task report (RenWusbActivity, CustomerActivity, camera photo) and my reports (WdbgActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start(0);
		AppConfig.serverUrl = backend.url();
		AppDriver.device(30.2741, 120.1551);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// What a login of 13800000001 leaves behind: the id the backend answered.
		AppConfig.saveVehicleSetting("1001", 60, "苏A·12345", "C01");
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
		form.findViewById(R.id.delete).performClick();
		Intent asked = shadowOf(form).peekNextStartedActivityForResult().intent;
		CustomerActivity picker = (CustomerActivity) AppDriver.follow(form);
		later(1000);
		if (search != null) {
			AppDriver.tap(picker.findViewById(R.id.customer_search));
			((EditText) picker.findViewById(R.id.customer_search)).setText(search);
			picker.findViewById(R.id.customer_serach).performClick();
		}
		ListView list = (ListView) picker.findViewById(R.id.list_customer);
		if (row >= 0) {
			shadowOf(list).performItemClick(row);
		} else {
			picker.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		}
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	/** Taps the photo button and plays the camera: writes a JPEG where the intent asks, answers OK. */
	static void photo(RenWusbActivity form) throws Exception {
		AppDriver.tap(form.findViewById(R.id.renwu_an));
		Intent camera = shadowOf(form).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xFF3366CC);
		try (FileOutputStream o = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Lets the given time pass on the app's clock (its requests are posted with a delay), then lets threads finish. */
	static void later(long millis) {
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
		return answer == confirm ? "" : shadowOf(answer).getMessage().toString().trim();
	}

	@Test
	public void reportWithCustomerAndPhotoIsStored() throws Exception {
		RenWusbActivity form = form();
		((EditText) form.findViewById(R.id.renwu_lr)).setText("客户现场安装完成");
		pick(form, null, 1);
		EditText name = (EditText) form.findViewById(R.id.name);
		assertEquals("南京电器商行", name.getText().toString());
		assertFalse(name.isEnabled());
		photo(form);
		ImageView preview = (ImageView) form.findViewById(R.id.renwu_an);
		assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());

		assertEquals("任务上报成功!", submit(form));
		Map<String, String> r = backend.records("report").get(0);
		assertEquals("客户现场安装完成", r.get("imgdescribe"));
		assertEquals("南京电器商行", r.get("definename"));
		assertEquals("1", r.get("tag"));
		assertEquals(30.2741, Double.parseDouble(r.get("latitude")), 1e-4);
		assertEquals(120.1551, Double.parseDouble(r.get("longitude")), 1e-4);
		byte[] img = backend.images().get(r.get("imgpath"));
		// The app scales by size/1024 + 0.1: 640 / 0.725 = 883 wide.
		assertEquals(883, BitmapFactory.decodeByteArray(img, 0, img.length).getWidth());
	}
}
