package com.nornelia.startup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.nornelia.AppDriver;
import com.nornelia.R;
import com.nornelia.Activity.ApplactionBase;
import com.nornelia.Activity.LoginActivity;
import com.nornelia.backend.Backend;
import com.nornelia.server.GpsRunServer;
import com.nornelia.util.AppConfig;

import java.io.IOException;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the start-up, menu, status and background job tests share: the backend and the device. */
abstract class Jobs {
	Backend backend;
	ApplactionBase app;

	@Before
	public void startBackend() throws IOException {
		// statics the app keeps across runs of one process
		AppConfig.gpsServiceStarted = false;
		GpsRunServer.gpsStatus = 0;
		// a free port: other runs on this machine may hold the manifest's 8786
		backend = Backend.start(0);
		app = (ApplactionBase) RuntimeEnvironment.getApplication();
		AppConfig.serverUrl = backend.url();
		AppDriver.device(30.2741, 120.1551);
	}

	@After
	public void stopBackend() {
		backend.stop();
		AppConfig.gpsServiceStarted = false; // GpsRunServer sets it; later runs must start afresh
		GpsRunServer.gpsStatus = 0;
	}

	/** Types the number on the login screen and taps 登录; the app opens the menu on success. */
	LoginActivity login(String number) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.zhanghao_edit)).setText(number);
		AppDriver.tap(login.findViewById(R.id.login_btn));
		AppDriver.settle(800);
		return login;
	}

	Activity loginToMenu(String number) {
		return AppDriver.follow(login(number));
	}

	/** Presses a dialog button; the dialog hands the click to its listener through the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the step with System.exit refused; the status the app asked to exit with, or null. */
	@SuppressWarnings("removal")
	static Integer exitCode(Runnable step) {
		final Integer[] code = { null };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				code[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			step.run();
		} catch (RuntimeException e) {
			if (code[0] == null) {
				throw e;
			}
		} finally {
			System.setSecurityManager(null);
		}
		return code[0];
	}
}
