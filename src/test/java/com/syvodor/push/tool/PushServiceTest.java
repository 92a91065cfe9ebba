package com.syvodor.push.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.syvodor.push.service.PushService;
import com.syvodor.pushserver.PushServer;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * PushService against the push-server stand-in: connect/login, receive, heartbeat, close, commands.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	static final String APPKEY = "nornelia-appkey";

	Context app;
	PushServer server;
	ServiceController<PushService> service;
	/** Events the app receives, as "key=value". */
	final List<String> events = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle b = intent.getExtras();
				events.add(b.getString("key") + "=" + b.get("value"));
			}
		}, new IntentFilter("com.syvodor.push.message." + APPKEY));
		server = PushServer.start(0);
		System.setProperty("syvodor.push.port", String.valueOf(server.getPort()));
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		server.stop();
		System.clearProperty("syvodor.push.heartbeat");
		PushConfig.connected = false;
		PushClient.reconnectCount = 1;
	}

	void startService() {
		service = Robolectric.buildService(PushService.class).create();
	}

	void await(String what, BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what + "; events " + events + " frames " + server.frames(), System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void awaitEvent(String event, int count) throws InterruptedException {
		await(event, () -> events.stream().filter(event::equals).count() >= count, 5000);
	}

	void startLoggedIn() throws InterruptedException {
		startService();
		awaitEvent("MESSAGE_KEY_PUSHSTATECHANGED=1", 1);
		awaitEvent("MESSAGE_KEY_CONNECT=1", 1);
	}

	@Test
	public void connectsAndLogsIn() throws Exception {
		startLoggedIn();
		String hash = DeviceUtils.getDeviceHash(app);
		assertEquals(List.of(APPKEY + "-" + hash + ",9,10"), server.handshakes());
		assertEquals(List.of("l:" + APPKEY + "-" + hash + "-" + app.getPackageName() + ",s1"), server.frames());
		awaitEvent("MESSAGE_KEY_CONNECT=1", 1);
		assertEquals("ACTION_RECEIVER_VERSION=10000", events.get(0));
		assertEquals(Set.of("ACTION_RECEIVER_VERSION=10000", "MESSAGE_KEY_CONNECT=1", "MESSAGE_KEY_PUSHSTATECHANGED=1"), Set.copyOf(events));
		assertTrue(PushService.pushClient.loggedIn && PushConfig.connected && PushService.pushClient.isConnected());
		assertEquals("1", AppUtils.getServiceDataValue(app, "ismain"));
		assertTrue(AppUtils.isServiceReady(app));
	}

	@Test
	public void versionMarkers() throws Exception {
		// 10001: login goes on with the marker removed from the connect answer
		server.marker = 10001;
		startLoggedIn();
		assertEquals("ACTION_RECEIVER_VERSION=10001", events.get(0));
		assertTrue(server.frames().get(0).endsWith(",s1"));
		// stopping the service tells the app "disconnected", without a logout
		service.destroy();
		service = null;
		awaitEvent("MESSAGE_KEY_PUSHSTATECHANGED=2", 1);
		assertFalse(events.contains("MESSAGE_KEY_LGOUT=1"));
		// 10002 (client too old): the version event only, no connect event, no login, no reconnect
		events.clear();
		server.minVersion = 100;
		startService();
		awaitEvent("ACTION_RECEIVER_VERSION=10002", 1);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("ACTION_RECEIVER_VERSION=10002"), events);
		assertEquals(1, server.frames().size());
		assertEquals(null, PushService.pushClient.alarmManager);
	}

	@Test
	public void refusedConnectReconnectsByAlarmWithBackoff() throws Exception {
		int port = server.getPort();
		server.stop();
		startService();
		// "NULL" from the client: version 0, connect 0, an alarm 10 s ahead
		awaitEvent("MESSAGE_KEY_CONNECT=0", 1);
		assertEquals("ACTION_RECEIVER_VERSION=0", events.get(0));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) service.get().getSystemService(Context.ALARM_SERVICE));
		assertDelay(10, alarms);
		// the alarm's "reconnect" fails again: 20 s; the delay is capped at 120 s
		fire(alarms);
		awaitEvent("MESSAGE_KEY_CONNECT=0", 2);
		assertDelay(20, alarms);
		PushClient.reconnectCount = 13;
		fire(alarms);
		awaitEvent("MESSAGE_KEY_CONNECT=0", 3);
		assertDelay(120, alarms);
		// the server is back: the next alarm connects and logs in
		server = PushServer.start(port);
		fire(alarms);
		awaitEvent("MESSAGE_KEY_PUSHSTATECHANGED=1", 1);
		assertEquals(1, PushClient.reconnectCount);
	}

	void assertDelay(int seconds, ShadowAlarmManager alarms) throws InterruptedException {
		await("alarm", () -> alarms.peekNextScheduledAlarm() != null, 3000);
		long delay = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
		assertTrue("delay " + delay, delay > (seconds - 2) * 1000L && delay <= seconds * 1000L);
	}

	void fire(ShadowAlarmManager alarms) throws Exception {
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void receivesPushedMessages() throws Exception {
		startLoggedIn();
		// one frame; the server escapes what the client reads as XML
		assertTrue(server.push(APPKEY, "R&D <会议>"));
		awaitEvent("MESSAGE_KEY_MESSAGE=R&D <会议>", 1);
		// several frames in one read; a frame of an unknown command is skipped, the rest handled
		server.sendRaw(APPKEY, "<r><c>m</c><o>a</o></r><r><c>zz</c><o>x</o></r><r><c>m</c><o>b</o><t>3</t></r>");
		awaitEvent("MESSAGE_KEY_MESSAGE=b", 1);
		// one frame split over reads
		server.sendRaw(APPKEY, "<r><c>m</c><o>sp");
		Thread.sleep(200);
		server.sendRaw(APPKEY, "lit</o></r>");
		awaitEvent("MESSAGE_KEY_MESSAGE=split", 1);
		assertEquals(List.of("MESSAGE_KEY_MESSAGE=R&D <会议>", "MESSAGE_KEY_MESSAGE=a", "MESSAGE_KEY_MESSAGE=b", "MESSAGE_KEY_MESSAGE=split"),
				events.subList(3, events.size()));
		// a message for another app's appkey, brought online over this link, goes to that app
		List<String> other = new CopyOnWriteArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				other.add(intent.getStringExtra("value"));
			}
		}, new IntentFilter("com.syvodor.push.message.otherkey"));
		PushService.pushClient.sendOnline("otherkey");
		assertTrue(server.awaitFrame("olo", 1, 3000));
		assertTrue(server.push("otherkey", "hi"));
		await("other app's message", () -> other.contains("hi"), 3000);
	}

	@Test
	public void heartbeatAnsweredKeepsLinkUnansweredReconnects() throws Exception {
		System.setProperty("syvodor.push.heartbeat", "1");
		startLoggedIn();
		// the primary service's first "bh" is answered: the link is marked alive
		await("bh answered", () -> ConnectionChecker.serverResponded, 4000);
		server.answerHeartbeat = false;
		Thread.sleep(8500);
		assertEquals(1, server.handshakes().size());
		// the next "bh" gets no answer within 8 s: reconnect and log in again
		await("reconnect", () -> server.handshakes().size() == 2, 12000);
		server.answerHeartbeat = true;
		awaitEvent("MESSAGE_KEY_PUSHSTATECHANGED=1", 2);
		assertTrue(events.contains("MESSAGE_KEY_PUSHSTATECHANGED=2"));
		assertFalse(events.contains("MESSAGE_KEY_LGOUT=1"));
	}

	@Test
	public void heartbeatResumesAfterNetworkLoss() throws Exception {
		System.setProperty("syvodor.push.heartbeat", "2");
		startLoggedIn();
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// a heartbeat tick passes without a network: no "bh"
		net.setActiveNetworkInfo(null);
		Thread.sleep(3000);
		assertFalse(server.awaitFrame("bh", 1, 0));
		// the network is back: the next tick sends "bh" again
		net.setActiveNetworkInfo(info);
		assertTrue(server.awaitFrame("bh", 1, 5000));
		// stopped, its pending check ends without a reconnect
		service.destroy();
		service = null;
		await("check", ConnectionChecker::isCheckEnabled, 10000);
		assertEquals(1, server.handshakes().size());
	}

	@Test
	public void stopUnmarksMainAndNothingConnectsAfter() throws Exception {
		System.setProperty("syvodor.push.heartbeat", "1");
		server.answerHeartbeat = false;
		startLoggedIn();
		// stopped while a heartbeat check waits 8 s for its "bh" answer
		assertTrue(server.awaitFrame("bh", 1, 4000));
		service.destroy();
		service = null;
		assertNull(AppUtils.getServiceDataValue(app, "ismain"));
		assertFalse(AppUtils.isServiceReady(app));
		Thread.sleep(9000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.handshakes().size());
		assertEquals(1, events.stream().filter("MESSAGE_KEY_CONNECT=1"::equals).count());
	}

	@Test
	public void serverCloseTellsAppsDisconnectedAndLogout() throws Exception {
		startLoggedIn();
		server.closeClients();
		awaitEvent("MESSAGE_KEY_LGOUT=1", 1);
		assertEquals(List.of("MESSAGE_KEY_PUSHSTATECHANGED=2", "MESSAGE_KEY_LGOUT=1"), events.subList(3, events.size()));
		await("monitor stopped", () -> PushClient.netMonitor == null, 3000);
		assertEquals(null, PushService.pushClient.msgReceiver);
		assertFalse(PushService.pushClient.isConnected());
	}

	@Test
	public void commandsReachServer() throws Exception {
		startLoggedIn();
		PushClient client = PushService.pushClient;
		// bodies other than the login's go as they are: "%" and "+" arrive unchanged, the link stays
		client.sendAlias("张三+1");
		client.sendTag("50%off");
		client.sendOnline("otherkey");
		client.sendCheck();
		assertTrue(server.awaitFrame("ch", 1, 3000) && server.awaitFrame("alias", 1, 3000) && server.awaitFrame("b", 1, 3000));
		assertTrue(server.frames().containsAll(List.of("alias:张三+1", "b:50%off", "olo:otherkey-" + DeviceUtils.getDeviceHash(app), "ch:")));
		assertFalse(events.contains("MESSAGE_KEY_PUSHSTATECHANGED=2"));
	}
}
