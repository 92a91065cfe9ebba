/*
 * Helpers for reading application meta-data, registering receivers and sending broadcasts from
 * parameter objects, checking connectivity and building a device fingerprint. getDeviceHash
 * refills the three static fields on each call and returns the uppercase hex MD5 of their joined
 * text.
 */
package com.syvodor.push.tool;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.syvodor.push.data.RegisterReceiverParams;
import com.syvodor.push.data.SendBroadcastParams;

/**
 * 授权服务工具类
 *
 */
public class DeviceUtils {
	
	private static String androidId;
	
	private static String deviceId;
	
	private static String deviceInfo;
	
	
	/**
	 * 获取指定的Meta数据 
	 */
	public static String getMetaData(Context context , String metaKey){
		String value = null;
		String packageName = context.getPackageName();
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_META_DATA);
			  if (appInfo.metaData != null) {
				  value = appInfo.metaData.getString(metaKey);
				  // An empty string becomes null, so callers need only a null check.
				  if(value == null || value.length() <= 0){
					  value = null;
				  }
			  }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 启动指定广播监听
	 */
	public static void registerReceiver(RegisterReceiverParams params){
		IntentFilter filter = new IntentFilter(params.getAction());
		params.getContext().registerReceiver(params.getReceiver(), filter);
	}
	
	/**
	 * 发送广播 
	 */
	public static void sendBroadcast(SendBroadcastParams params){
		Intent broadcastIntent = new Intent(params.getAction());
		broadcastIntent.putExtras(params.getExtras());
		params.getContext().sendBroadcast(broadcastIntent);
	}
	
	public static boolean isNetworkAvailable(Context context){
		ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null){
			return false;
		}else{
			NetworkInfo net = cm.getActiveNetworkInfo();
			// An active network that reports itself available is required; a missing
			// ConnectivityManager counts as offline.
			if(net != null && net.isAvailable()){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * 获取设备hash值 
	 */
	public static String getDeviceHash(Context context){
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		// Each Build field adds the last digit of its length, giving 13 digits; a BRAND of length
		// 7 adds "7" and a MODEL of length 12 adds "2".
		deviceInfo = "" + (Build.BOARD.length() % 10)+ (Build.BRAND.length() % 10)
				+ (Build.CPU_ABI.length() % 10)+ (Build.DEVICE.length() % 10)
				+ (Build.DISPLAY.length() % 10)+ (Build.HOST.length() % 10)
				+ (Build.ID.length() % 10)+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10)+ (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10)+ (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10); 
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
		
		//计算MD5
		String infoSource = deviceId + deviceInfo + androidId;
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md5.update(infoSource.getBytes(), 0, infoSource.length());
		byte[] digest = md5.digest();
		
		String hex = new String();
		int octet = 0;
		// Values 0 to 15 get a leading zero so each byte yields two hex digits; 0x0A becomes "0a",
		// and 16 bytes give 32 characters before uppercasing.
		for( int i=0; i<digest.length; i++) {
			octet = digest[i] & 0xFF;
			if(octet <= 15) hex += "0";
			hex += Integer.toHexString(octet);
		}
		return hex.toUpperCase();
		
	}
}
