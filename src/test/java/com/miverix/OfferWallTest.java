package com.miverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miverix.offerserver.OfferServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// the SDK's screens need nothing of the host app's Application class
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferWallTest {
	static final String PARAMS = "app_key=k1 x&user=u7";
	OfferServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = OfferServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	ActivityController<OfView> openWall() {
		Intent i = new Intent(app, OfView.class).putExtra("URL_PARAMS", PARAMS).putExtra("EXT_APPID", "a9")
				.putExtra("EXT_UDID", "udid-1").putExtra("EXT_MACID", "00:11").putExtra("EXT_PKGNAME", "com.host");
		return Robolectric.buildActivity(OfView.class, i).setup();
	}

	static WebView webView(OfView a) {
		return (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The WebView's part of a click: the link to the offer in the page the wall loaded. */
	static String offerLink(WebView w, String apk) throws Exception {
		try (InputStream in = new URL(shadowOf(w).getLastLoadedUrl()).openStream()) {
			Matcher m = Pattern.compile("href=\"([^\"]*" + apk + "[^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertTrue(m.find());
			return m.group(1);
		}
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	SharedPreferences slot(String file) {
		return app.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	void install(String pkg) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	Intent click(OfView a, String apk) throws Exception {
		WebView w = webView(a);
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, offerLink(w, apk));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void offerLinkDownloadsApkAndOpensInstaller() throws Exception {
		OfView a = openWall().get();
		assertEquals("http://sdk.offerwall.example/index.php?app_key=k1%20x&user=u7", shadowOf(webView(a)).getLastLoadedUrl());

		Intent installer = click(a, "notepad.apk");
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals("appfiles", apk.getParentFile().getName());
		assertEquals(new File(OfferServer.DIR, "apps/notepad.apk").length(), apk.length());
		assertEquals("试用 1 分钟后方能获得积分！", ShadowToast.getTextOfLatestToast());
		SharedPreferences one = slot("appInfoOne");
		assertTrue(one.getBoolean("inUsing", false));
		assertEquals("com.offer.notepad", one.getString("appPkgName", null));
		assertEquals("1.2", one.getString("appVersion", null));
		assertEquals("301", one.getString("appAdId", null));
		assertEquals("50", one.getString("appAdPoint", null));
		assertTrue(server.requests().contains("sdk.offerwall.example /apps/notepad.apk"));
	}
}
