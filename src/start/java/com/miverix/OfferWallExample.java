/*
 * Runs the OfView offer wall under Robolectric with a local OfferServer set as the HTTP proxy, so
 * every request the wall makes reaches that server. It plays the WebView's part by downloading the
 * page the wall loaded and passing that page's first .apk link to the wall's own WebViewClient. It
 * then idles the main looper until an activity start is recorded. It prints the installer intent,
 * the latest toast, the appInfoOne preferences and the requests the server logged. The proxy
 * properties are cleared and the server stopped even when a step throws.
 */
package com.miverix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miverix.offerserver.OfferServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens the offer wall (OfView) against the offer-wall stand-in and clicks the first offer:
 * mvn -B -q test -Dtest=OfferWallExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallExample {

	@Test
	public void openWallAndTakeFirstOffer() throws Exception {
		// Port 0 lets the server take any free port; port() reports the one chosen for the proxy
		// setting.
		OfferServer server = OfferServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent i = new Intent(app, OfView.class).putExtra("URL_PARAMS", "app_key=demo&uid=1")
					.putExtra("EXT_APPID", "demo").putExtra("EXT_UDID", "example-udid")
					.putExtra("EXT_MACID", "02:00:00:00:00:00").putExtra("EXT_PKGNAME", app.getPackageName());
			OfView wall = Robolectric.buildActivity(OfView.class, i).setup().get();
			WebView web = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
			String page = shadowOf(web).getLastLoadedUrl();
			System.out.println("wall loads: " + page);

			// the WebView's part: fetch the page and follow the first offer link
			String html;
			try (InputStream in = new URL(page).openStream()) {
				html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			// Group 1 is an href containing .apk and group 2 is the link text up to the next '<';
			// only the first match on the page is used.
			Matcher m = Pattern.compile("href=\"([^\"]*\\.apk[^\"]*)\">([^<]*)<").matcher(html);
			if (!m.find()) throw new AssertionError("no offer on the wall page");
			System.out.println("clicking offer: " + m.group(2) + " -> " + m.group(1));
			// Handing the link to the wall's client is what a tap on it in the page would do.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));

			// Polls at most 500 times, 20 ms apart, about 10 s in all, and idles the main looper
			// each time so work posted back to it runs.
			for (int n = 0; n < 500 && shadowOf(app).peekNextStartedActivity() == null; n++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Intent installer = shadowOf(app).getNextStartedActivity();
			System.out.println("installer: " + installer.getAction() + " " + installer.getData().getPath() + " (" + installer.getType() + ")");
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			System.out.println("slot one: " + app.getSharedPreferences("appInfoOne", Context.MODE_PRIVATE).getAll());
			System.out.println("offer-wall server saw: " + server.requests());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}
}
