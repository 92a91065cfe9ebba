/*
 * Location listener for one task report. The first fix without an error uploads the report with
 * its coordinates, passing longitude before latitude, and then unregisters and destroys the
 * location manager so no second upload follows. Fixes that are null or carry a nonzero error code
 * are ignored, and updates keep coming.
 */
package com.nornelia.Activity;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.nornelia.util.AppConfig;

class LocationCallback implements AMapLocationListener {
	final RenWusbActivity activity;
	String imagePath;
	String content;
	Handler handler;
	String customerName;

	public LocationCallback(RenWusbActivity activity, String imagePath, String content, Handler handler,
			String customerName) {
		this.activity=activity;
		this.imagePath = imagePath;
		this.content = content;
		this.handler = handler;
		this.customerName = customerName;
	}

	//内部方法,来释放位置定位对象

	private void releaseLocation() {
		// Clears both helper references on the activity; removeUpdates runs before destroy so this
		// listener is unregistered first.
		activity.mapHelper = null;
		if (activity.locationHelper != null) {
			activity.locationHelper.removeUpdates(this);
			activity.locationHelper.destroy();
		}

		activity.locationHelper = null;
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		// 当为空,或码不为0,即定位信息不正确
		if (loc == null || loc.getAMapException().getErrorCode() != 0) {
			return;
		} else {
			// 定位成功,提交当前记录
			//纬度
			Double Lat = loc.getLatitude();
			//经度
			Double Longi = loc.getLongitude();
			// address and add are only printed; neither one is part of the upload.
			String address = loc.j();
			System.out.println("address" + address);
			String add = loc.a();
			System.out.println("address" + add);
			Float acc = loc.getAccuracy();
			//上报信息
			ApplactionBase.uploadReport(AppConfig.phoneNumber, Longi, Lat, 0,
					imagePath, content, customerName,activity.tagValue, handler);
			// 释放相关的后台申请的资源
			releaseLocation();
		}
	}

	/**
	 * This overload and the provider callbacks below do nothing; only AMapLocation fixes are
	 * handled.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

}
