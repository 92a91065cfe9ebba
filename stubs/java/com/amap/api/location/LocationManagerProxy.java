/* Stand-in for the AMap location SDK's LocationManagerProxy: hands out the location client. */
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {
	public static f getInstance(Context context) {
		return f.a(context);
	}
}
