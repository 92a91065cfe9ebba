/*
 * Robolectric tests for the OfView and OfViewBack offer walls, with a local OfferServer as the
 * HTTP proxy for every request. A click is simulated by fetching the page the wall loaded, picking
 * the offer link for an apk name, and giving it to the wall's WebViewClient. The tests check the
 * installer intent, the toasts, and the appInfoOne and appInfoTwo preference slots. They also
 * check the award and check requests the server records, with Robolectric's clock advanced to pass
 * or miss the one-minute trial. Packages are added to or removed from the shadow PackageManager to
 * make an offer's app look installed or gone.
 */
package com.miverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// the SDK's code is instrumented so that its System.currentTimeMillis() follows Robolectric's clock
// (the one-minute trial)
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.miverix")
public class OfferWallTest {
	/**
	 * The space in the app key shows that the wall URL-encodes the params: it reaches the loaded
	 * URL as %20.
	 */
	static final String PARAMS = "app_key=k1 x&user=u7";
	OfferServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server on a free port; tearDown stops it and clears the proxy
		// properties so later tests start clean.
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
		// These extras come back in the award request: EXT_UDID as udid and EXT_APPID as app_id.
		Intent i = new Intent(app, OfView.class).putExtra("URL_PARAMS", PARAMS).putExtra("EXT_APPID", "a9")
				.putExtra("EXT_UDID", "udid-1").putExtra("EXT_MACID", "00:11").putExtra("EXT_PKGNAME", "com.host");
		return Robolectric.buildActivity(OfView.class, i).setup();
	}

	static WebView webView(OfView a) {
		// The wall's content view holds the WebView as its first child; the tests depend on that
		// layout.
		return (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The WebView's part of a click: the link to the offer in the page the wall loaded. */
	static String offerLink(WebView w, String apk) throws Exception {
		try (InputStream in = new URL(shadowOf(w).getLastLoadedUrl()).openStream()) {
			// The apk name is placed into the pattern unescaped, so its dot matches any char; the
			// first href containing it wins.
			Matcher m = Pattern.compile("href=\"([^\"]*" + apk + "[^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertTrue(m.find());
			return m.group(1);
		}
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 500 polls 20 ms apart, about 10 s, idling the main looper each time, then asserts
		// so a timeout fails the test.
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
		// Registering the package in the shadow PackageManager is how the SDK comes to see the
		// offer's app as installed.
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	Intent click(OfView a, String apk) throws Exception {
		WebView w = webView(a);
		// waitFor fails the test if no activity is started, so click only returns once the
		// installer or another activity was requested.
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
		// The installer points at a file inside a folder named appfiles; its length equal to the
		// server's copy shows the whole apk was written.
		File apk = new File(installer.getData().getPath());
		assertEquals("appfiles", apk.getParentFile().getName());
		assertEquals(new File(OfferServer.DIR, "apps/notepad.apk").length(), apk.length());
		assertEquals("试用 1 分钟后方能获得积分！", ShadowToast.getTextOfLatestToast());
		// After a click, slot one holds the offer in use with its package, version, ad id and
		// points, which the award later sends.
		SharedPreferences one = slot("appInfoOne");
		assertTrue(one.getBoolean("inUsing", false));
		assertEquals("com.offer.notepad", one.getString("appPkgName", null));
		assertEquals("1.2", one.getString("appVersion", null));
		assertEquals("301", one.getString("appAdId", null));
		assertEquals("50", one.getString("appAdPoint", null));
		assertTrue(server.requests().contains("sdk.offerwall.example /apps/notepad.apk"));
	}

	@Test
	public void slotRulesAndWallLinks() throws Exception {
		// Installed before the click, chess still gets an installer intent, but the toast says the
		// app exists and slot one stays unused.
		install("com.offer.chess");
		OfView a = openWall().get();
		WebView w = webView(a);
		WebViewClient client = shadowOf(w).getWebViewClient();
		assertNotNull(click(a, "chess.apk"));
		assertEquals("此应用已存在，不能重复获得积分！", ShadowToast.getTextOfLatestToast());
		assertFalse(slot("appInfoOne").getBoolean("inUsing", false));

		client.shouldOverrideUrlLoading(w, "http://sdk.offerwall.example/apps/gone.apk?id=9&point=1"); // point is the last parameter
		// The slot turns active at once, then goes inactive when the download fails, and no
		// activity is started.
		assertTrue(a.appInfos[0].isActive());
		waitFor(() -> !a.appInfos[0].isActive());
		assertNull(shadowOf(app).getNextStartedActivity());

		click(a, "notepad.apk");
		click(a, "weather.apk");
		// The first two offers fill appInfoOne then appInfoTwo in click order.
		assertEquals("com.offer.notepad", slot("appInfoOne").getString("appPkgName", null));
		assertEquals("com.offer.weather", slot("appInfoTwo").getString("appPkgName", null));
		client.shouldOverrideUrlLoading(w, offerLink(w, "chess.apk"));
		// With both slots holding offers, a third click is refused with a toast and starts
		// nothing.
		assertEquals("当前下载任务过多，请稍后下载！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.appInfos[0].isActive() || a.appInfos[1].isActive());

		// Gives chess a launcher activity so the installedflag link below has something to open.
		ComponentName main = new ComponentName("com.offer.chess", "com.offer.chess.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// An installedflag link starts the launcher activity of the app_pkgname package.
		client.shouldOverrideUrlLoading(w, "http://sdk.offerwall.example/index.php?installedflag=true&app_pkgname=com.offer.chess&");
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		// A homepagereturn link finishes the wall activity.
		client.shouldOverrideUrlLoading(w, "http://sdk.offerwall.example/index.php?homepagereturn");
		assertTrue(a.isFinishing());
	}

	@Test
	public void awardAfterOneMinuteTrial() throws Exception {
		ActivityController<OfView> c = openWall();
		click(c.get(), "notepad.apk");
		install("com.offer.notepad");
		// Pausing and resuming the wall is what triggers the trial check; at 50 s it only shows
		// the too-early toast and sends no award.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(50));
		c.pause().resume();
		assertEquals("新下载应用需试用 1 分钟，才能获得积分！", ShadowToast.getTextOfLatestToast());
		assertTrue(server.awards().isEmpty());

		// 50 s plus 11 s makes 61 s, past the one-minute trial, so the resume sends one award.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		c.pause().resume();
		waitFor(() -> !slot("appInfoOne").getBoolean("inUsing", false));
		assertEquals(1, server.awards().size());
		Map<String, String> award = server.awards().get(0);
		assertEquals("udid-1", award.get("udid"));
		assertEquals("a9", award.get("app_id"));
		assertEquals("301", award.get("app_displayid"));
		assertEquals("com.offer.notepad", award.get("app_pkgname"));
		assertEquals("1.2", award.get("app_version"));
		assertEquals("50", award.get("spend_point"));

		// the same ad a second time: the check answers "true", the slot is cleared, no second award
		shadowOf(app.getPackageManager()).removePackage("com.offer.notepad");
		click(c.get(), "notepad.apk");
		install("com.offer.notepad");
		// Again 61 s passes the trial, and the second check is sent; the counts show two checks
		// but only one finish request.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		c.pause().resume();
		waitFor(() -> !slot("appInfoOne").getBoolean("inUsing", false));
		assertEquals(1, server.awards().size());
		assertEquals(2, server.requests().stream().filter(r -> r.endsWith("/checkGGinfoByUserAndroid")).count());
		assertEquals(1, server.requests().stream().filter(r -> r.endsWith("/finishAppAndroid")).count());
	}

	@Test
	public void slotClearedWhenAppGoneOrCheckFails() throws Exception {
		ActivityController<OfView> c = openWall();
		click(c.get(), "notepad.apk");
		// The notepad app was never installed, so after 61 s the slot is cleared with no award.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		c.pause().resume();
		assertFalse(slot("appInfoOne").getBoolean("inUsing", false));

		click(c.get(), "weather.apk");
		install("com.offer.weather");
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		// Stopping the server makes the check fail; the slot is still cleared and no request under
		// /api/ is recorded.
		server.stop();
		c.pause().resume();
		waitFor(() -> !slot("appInfoOne").getBoolean("inUsing", false));
		assertTrue(server.awards().isEmpty());
		assertTrue(server.requests().stream().noneMatch(r -> r.contains("/api/")));
	}

	@Test
	public void backWallOpensLinksByKind() throws Exception {
		Intent i = new Intent(app, OfViewBack.class).putExtra("URL_PARAMS", PARAMS).putExtra("EXT_USERID", "p42");
		OfViewBack a = Robolectric.buildActivity(OfViewBack.class, i).setup().get();
		WebView w = a.findViewById(a.getResources().getIdentifier("offersWebView", "id", "com.nornelia"));
		// EXT_USERID is appended to the params as publisher_user_id.
		assertEquals("http://sdk.offerwall.example/index.php?app_key=k1%20x&user=u7&publisher_user_id=p42", shadowOf(w).getLastLoadedUrl());
		WebViewClient client = shadowOf(w).getWebViewClient();
		// onPageFinished hides the progress bar.
		client.onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(a.getResources().getIdentifier("OfferProgressBar", "id", "com.nornelia")).getVisibility());

		client.shouldOverrideUrlLoading(w, "http://market.android.com/details?id=com.offer.chess");
		// A market.android.com details link is opened as an intent with the market scheme and the
		// same query.
		assertEquals(Uri.parse("market://details?id=com.offer.chess"), shadowOf(app).getNextStartedActivity().getData());
		// checkActivities(true) makes startActivity throw when nothing resolves, which leads the
		// wall to show a dialog for the market link.
		shadowOf(app).checkActivities(true);
		client.shouldOverrideUrlLoading(w, "http://market.android.com/details?id=com.offer.chess");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// With no browser to resolve, the link is still consumed and nothing opens.
		assertTrue(client.shouldOverrideUrlLoading(w, "http://news.example.com/a.html")); // no browser: nothing opens
		shadowOf(app).checkActivities(false);

		// Links to app.dwap.com load inside the WebView rather than in another activity.
		client.shouldOverrideUrlLoading(w, "http://app.dwap.com/go?x=1");
		assertEquals("http://app.dwap.com/go?x=1", shadowOf(w).getLastLoadedUrl());
		assertNull(shadowOf(app).getNextStartedActivity());
		client.shouldOverrideUrlLoading(w, "http://news.example.com/a.html");
		// Any other link opens a browser through an ACTION_VIEW intent with the same URL.
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://news.example.com/a.html", browser.getDataString());
	}
}
