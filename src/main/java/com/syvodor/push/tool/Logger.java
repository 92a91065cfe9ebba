/*
 * A static front for Android logging. warn, debug and error write to logcat while enabled is true,
 * and also to FileLogger while writeToFile is true. writeToFile starts false and nothing here
 * changes it. debugFlagged is gated only by PushConfig.serviceLogEnabled.
 */
package com.syvodor.push.tool;

import android.util.Log;

public final class  Logger {
    private static boolean enabled = true;
    private static boolean writeToFile = false;

    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
        if (writeToFile) {
            FileLogger.writeLog(message);
        }
    }

    /**
     * The flag is inverted: passing true turns logcat output off.
     */
    public static void disableLogging(boolean disable) {
        enabled = !disable;
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
        if (writeToFile) {
            FileLogger.writeLog(message);
        }
    }

    public static void debugFlagged(String tag, String message) {
        if (PushConfig.serviceLogEnabled) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
        if (writeToFile) {
            FileLogger.writeLog(message);
        }
    }
}
