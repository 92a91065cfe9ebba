/*
 * Registers a receiver for the app's message action, built from the appkey meta-data, then starts
 * a local PushServer and creates PushService. It pumps the main looper while the server pushes two
 * messages and then closes its client links. Each broadcast the app gets is printed with its key
 * and value extras. The server's handshake and frame counts are printed after the first second.
 */
package com.syvodor.push;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.DeviceUtils;
import com.syvodor.pushserver.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Example: starts the push-server stand-in (port: system property syvodor.push.port, default 8790)
 * and PushService, pushes two messages and closes the link, printing every event the app receives.
 * mvn -B -q test -Dtest=PushExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String appKey = DeviceUtils.getMetaData(app, "appkey");
		// Registered before the service is created so no message broadcast arrives before a
		// receiver exists.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle b = intent.getExtras();
				System.out.println("[app] " + intent.getAction() + "  key=" + b.getString("key") + "  value=" + b.get("value"));
			}
		}, new IntentFilter("com.syvodor.push.message." + appKey));
		// Integer.getInteger falls back to 8790 when the property is absent or not a number.
		PushServer server = PushServer.start(Integer.getInteger("syvodor.push.port", 8790));
		System.out.println("[server] push server stand-in on 127.0.0.1:" + server.getPort());
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		pump(1000);
		System.out.println("[server] handshakes " + server.handshakes() + ", frames " + server.frames());
		server.push(appKey, "今天下午三点开会");
		server.push(appKey, "请提交本周任务报告");
		pump(500);
		// Drops the server side of the link while the service still runs, so its reaction is
		// pumped before destroy.
		server.closeClients();
		pump(500);
		service.destroy();
		server.stop();
	}

	/**
	 * Sleeps in 20 ms steps against the wall clock and idles the main looper after each one, so
	 * broadcasts and work the service's threads post are delivered; each call lasts at least ms.
	 */
	private static void pump(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
