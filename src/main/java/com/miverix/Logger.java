/*
 * Static helpers over android.util.Log; String.valueOf logs a null message as the text "null".
 */
package com.miverix;

import android.util.Log;

public class Logger {

    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
