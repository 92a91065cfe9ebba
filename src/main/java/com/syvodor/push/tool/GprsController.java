/*
 * Ties mobile-data switching to screen state. startMonitoring creates a ScreenMonitor only if the
 * app's manifest requests CHANGE_NETWORK_STATE, and hands it a GprsScreenListener built on this
 * controller. stopMonitoring unregisters that monitor and drops it. The handler, the open and
 * close task runnables and the mobileDataOn flag are package-visible, and each task receives this
 * controller. setMobileDataEnabled does the actual switching by reflection.
 */
package com.syvodor.push.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class GprsController {
    Handler handler = new Handler();
    Runnable openTask = new OpenDataTask(this);
    Runnable closeTask = new CloseDataTask(this);
    boolean mobileDataOn;
    private ScreenMonitor screenMonitor;
    Context context;

    public GprsController(Context context) {
        this.context = context;
    }

    // Switches mobile data through the hidden ConnectivityManager service
    void setMobileDataEnabled(boolean enabled) {
        Logger.error("Log", "GPRSControler------------>122-----强制打开网络开关-->");
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Reads the private mService field from the ConnectivityManager instance, then looks
            // up setMobileDataEnabled(boolean) on that object's own class. Any reflection failure
            // is printed and leaves the data state unchanged.
            Field serviceField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object connectivityService = serviceField.get(connectivityManager);
            Method setMethod = Class.forName(connectivityService.getClass().getName())
                    .getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMethod.setAccessible(true);
            setMethod.invoke(connectivityService, enabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private boolean hasChangeNetworkPermission() {
        try {
            // requestedPermissions is null when no
            // permissions are declared; the exception is caught and gives false.
            String[] permissions = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // A linear scan in which only an exact permission name matches. It checks what the
            // manifest requests, not whether the permission was granted.
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                if ("android.permission.CHANGE_NETWORK_STATE".equals(permissions[i])) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    public final void stopMonitoring() {
        // The null check makes repeated stop calls do nothing, and startMonitoring can create a
        // new monitor afterwards.
        if (this.screenMonitor != null) {
            this.screenMonitor.stop();
            this.screenMonitor = null;
        }
    }

    public final void startMonitoring() {
        // Without the permission no monitor is created, so a later stopMonitoring has nothing to
        // stop.
        if (hasChangeNetworkPermission()) {
            this.screenMonitor = new ScreenMonitor(this.context);
            this.screenMonitor.start(new GprsScreenListener(this));
        }
    }
}
