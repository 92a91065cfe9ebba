package com.nornelia.start;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.nornelia.AppDriver;
import com.nornelia.R;
import com.nornelia.Activity.InitSystemActivity;
import com.nornelia.Activity.LoginActivity;
import com.nornelia.backend.Backend;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the app as Android would, with Robolectric as the host, against the backend
 * stand-in on 127.0.0.1:8786 (the manifest's server_url). The Application from the manifest starts,
 * then the launcher activity; each screen the app opens is printed and saved under target/start/.
 * On the login screen it logs in with the number given by -Dstart.number (default 13800000001).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Backend backend = Backend.start(Integer.getInteger("backend.port", 8786));
		try {
			AppDriver.device(30.2741, 120.1551);
			Activity screen = Robolectric.buildActivity(InitSystemActivity.class).setup().get();
			for (int n = 1; screen != null; n++) {
				AppDriver.settle(3000);
				show(n, screen);
				if (screen instanceof LoginActivity) {
					((EditText) screen.findViewById(R.id.zhanghao_edit)).setText(System.getProperty("start.number", "13800000001"));
					AppDriver.tap((Button) screen.findViewById(R.id.login_btn));
					AppDriver.settle(3000);
				}
				screen = AppDriver.follow(screen);
			}
		} finally {
			backend.stop();
		}
	}

	private static void show(int n, Activity screen) throws Exception {
		File png = new File("target/start/" + n + "-" + screen.getClass().getSimpleName() + ".png");
		AppDriver.screenshot(screen, png);
		System.out.println("=== " + screen.getClass().getSimpleName() + " (" + png + ")");
		System.out.print(AppDriver.screenText(screen));
		if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
			System.out.println("[dialog] " + AppDriver.screenText(ShadowAlertDialog.getLatestAlertDialog()));
		}
	}
}
