/*
 * Checks that Robolectric's Application is the app's ApplactionBase and that it registered itself
 * as AppConfig.app with the server URL from the manifest. It also checks that InitSystemActivity
 * starts showing one of its first two status messages.
 */
package com.nornelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.nornelia.Activity.ApplactionBase;
import com.nornelia.Activity.InitSystemActivity;
import com.nornelia.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {
	@Test
	public void appStartsIntoTheInitScreen() {
		ApplactionBase app = (ApplactionBase) RuntimeEnvironment.getApplication();
		assertSame(app, AppConfig.app);
		assertEquals("http://127.0.0.1:8786/ReceivePro", AppConfig.serverUrl);
		// setup runs create, start and resume, so the status read next is whatever the activity
		// showed by the end of resume.
		InitSystemActivity activity = Robolectric.buildActivity(InitSystemActivity.class).setup().get();
		String status = ((TextView) activity.findViewById(R.id.initsystem_msg)).getText().toString();
		// The version check runs on its own thread; with no server it goes on to the config fetch.
		assertTrue(status, status.equals("正在检查版本...") || status.equals("初始化推送服务..."));
	}
}
