/*
 * Static helpers that find R-class resource IDs by reflection, keep a small JSON object of string
 * pairs in the private file serviceData.temp, and store booleans in the App_Info preferences. Each
 * read and write of serviceData.temp loads the whole file, so every write replaces the file with
 * the full updated object.
 */
package com.syvodor.push.tool;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序工具类
 *
 */
public final class AppUtils {
	
	/**
	 * 获取资源ID
	 *
	 * @param className 资源类名, 例如 包名.R$id
	 * @param fieldName 字段名
	 * @return 资源ID, 获取失败时为0
	 */
	public static int getResourceId(String className, String fieldName) {
		int result = 0;
		
		try{
			Class<?> clazz = Class.forName(className);
			Field field = clazz.getDeclaredField(fieldName);
			// Static fields ignore the instance argument, so any object works here; any failure
			// leaves 0, which the handler's resource checks read as not found.
			result = field.getInt("");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 获取业务Service缓存数据中的值
	 */
	public static String getServiceDataValue(Context context, String key){
		String result = null;
		
		String serviceData = new TextFileReader(context, "serviceData.temp").read();

		Logger.warn("Log","Tool--------143--------->"+serviceData);
		
		// A missing file, the text "null", an empty file, an absent key or a JSON null value all
		// give null.
		if(serviceData != null && !serviceData.equals("null")){
			if(serviceData.length() > 0){
				try {
					JSONObject jo = new JSONObject(serviceData);
					if(!jo.isNull(key)){
						result = jo.getString(key);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 维护保存在Service附属文件中的数据
	 */
	public static void setServiceData(Context context, String key, String value){
		String serviceData = new TextFileReader(context, "serviceData.temp").read();
		JSONObject jo = null;
		// An unreadable or unparsable file starts from an empty object, so its old content is
		// dropped on this write.
		if(serviceData == null){
			jo = new JSONObject();
		} else {
			try {
				jo = new JSONObject(serviceData);
			} catch (JSONException e) {
				jo = new JSONObject();
			}
		}

		try {
			// Both null empties the file; a null value removes the key; otherwise the key is set.
			// Example: {"a":"1"} plus ("ismain","1") writes {"a":"1","ismain":"1"}.
			if(value == null && key == null){
				new TextFileWriter(context, "serviceData.temp", false).write("");
			} else {
				if(value == null){
					jo.remove(key);
				} else {
					jo.put(key, value);
				}
				
				serviceData = jo.toString();
				new TextFileWriter(context, "serviceData.temp", false).write(serviceData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 保存布尔值
	 */
	public static void setBooleanPreference(Context context, String key, boolean flag){
		SharedPreferences.Editor editor = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, flag);
		editor.commit();
	}
	
	/**
	 * 判定Service是否存在
	 */
	public static boolean isServiceReady(Context context){
		
		// A non-null serviceInfo decides alone, so a stopped instance gives false without reading
		// the file; only when it is null does a non-empty file with ismain "1" count as ready.
		if(PushConfig.serviceInfo != null){
			if(PushConfig.serviceInfo.isRunning()){
				//既然存在状态是打开状态,为true
				return true;
			}
		}else{
			String serviceData = new TextFileReader(context, "serviceData.temp").read();
			String ismain = getServiceDataValue(context, "ismain");
			
			if(serviceData != null &&  !serviceData.equals("null")){
				if(serviceData.length() > 0){
					if(ismain != null && ismain.equals("1")){
						return true;
					}
				}
			}
		}
		
		
		
		
		return false;
	}
	
	/**
	 * 获取布尔值
	 */
	public static boolean getBooleanPreference(Context context, String key){
		SharedPreferences sp = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}
	
}
