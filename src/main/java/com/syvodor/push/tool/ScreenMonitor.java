/*
 * Reports screen-on and screen-off state to a ScreenListener. start registers a ScreenReceiver for
 * the two screen broadcasts and at once reports the current state, read through
 * PowerManager.isScreenOn by reflection. stop unregisters that receiver, so it must follow start.
 */
package com.syvodor.push.tool;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.lang.reflect.Method;

public final class ScreenMonitor {
    private static Method isScreenOnMethod;
    ScreenListener listener;
    private Context context;
    private ScreenReceiver screenReceiver;

    public ScreenMonitor(Context context) {
        this.context = context;
        this.screenReceiver = new ScreenReceiver(this);
        try {
            // The lookup runs on every construction. If it fails, the static field keeps its
            // earlier value, and while that value is null, checkScreenOn catches the resulting
            // exception and returns false.
            isScreenOnMethod = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException e) {
        }
    }

    private static boolean checkScreenOn(PowerManager powerManager) {
        try {
            return ((Boolean) isScreenOnMethod.invoke(powerManager)).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    public final void stop() {
        this.context.unregisterReceiver(this.screenReceiver);
    }

    public final void start(ScreenListener screenListener) {
        this.listener = screenListener;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.context.registerReceiver(this.screenReceiver, intentFilter);
        // With no ScreenListener, the current state is read but not reported.
        if (checkScreenOn((PowerManager) this.context.getSystemService(Context.POWER_SERVICE))) {
            if (this.listener != null) {
                this.listener.onScreenOn();
            }
        } else if (this.listener != null) {
            this.listener.onScreenOff();
        }
    }
}
