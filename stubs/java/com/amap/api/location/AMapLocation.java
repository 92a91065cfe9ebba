/*
 * Stand-in for the AMap location SDK's AMapLocation: a fix handed on from Android's LocationManager.
 * getAMapException().getErrorCode() is the error code (0 = ok: Android gave the fix); j() and a() are address
 * strings, taken from the fix's "address" extra when the device gives one.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final ErrorInfo error;

	public AMapLocation(Location location) {
		super(location);
		error = new ErrorInfo(0);
	}

	public ErrorInfo getAMapException() {
		return error;
	}

	public String j() {
		return getExtras() == null ? "" : getExtras().getString("address", "");
	}

	public String a() {
		return j();
	}

	public static class ErrorInfo {
		private final int code;

		ErrorInfo(int code) {
			this.code = code;
		}

		public int getErrorCode() {
			return code;
		}
	}
}
