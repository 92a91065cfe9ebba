/*
 * AMap location callback. On a fix whose error code is 0, it writes latitude and longitude into
 * KaoQinActivity and reports attendance through ApplactionBase.reportAttendance with the stored
 * remark and activity.locationHelper. It then calls stopLocating. Null locations and nonzero error
 * codes are ignored, so nothing is reported until a successful fix arrives. The plain Android
 * Location callbacks do nothing.
 */
package com.nornelia.Activity;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.nornelia.util.AppConfig;

class LocationResultListener implements AMapLocationListener {

	String remark;

	final KaoQinActivity activity;
	public LocationResultListener(KaoQinActivity activity, String remark){
		this.activity = activity;
		this.remark=remark;
	}
	public void onLocationChanged(AMapLocation location) {
		// error code 0 means the location fix succeeded
		if (location!=null?(location.getAMapException().getErrorCode()==0):false) {
				double weidu0=0;
				double jingdu0=0;
				float jingquedu = 0;
				String address="";
					weidu0 = location.getLatitude();
					jingdu0 = location.getLongitude();
					address = location.j();
					System.out.println("address"+address);
					address = location.a();
					System.out.println("address"+address);
				jingquedu = location.getAccuracy();
				// The report below reads these activity fields, so they are assigned first.
				activity.latitude=weidu0;
				activity.longitude = jingdu0;
				ApplactionBase.reportAttendance(AppConfig.phoneNumber,remark,activity.longitude,activity.latitude,activity.locationHelper);
				activity.stopLocating();
			}
		
	}
	public void onLocationChanged(Location arg0) {
	}
	public void onProviderDisabled(String arg0) {}
	public void onProviderEnabled(String arg0) {}
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {}
}
