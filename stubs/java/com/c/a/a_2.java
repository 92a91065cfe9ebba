/* Stand-in for an analytics SDK's session calls (a(Context) on resume, b(Context) on pause): logs them. */
package com.c.a;

import android.content.Context;
import android.util.Log;

public class a_2 {
	public static void a(Context context) {
		Log.d("analytics", "session resume " + context.getClass().getSimpleName());
	}

	public static void b(Context context) {
		Log.d("analytics", "session pause " + context.getClass().getSimpleName());
	}
}
