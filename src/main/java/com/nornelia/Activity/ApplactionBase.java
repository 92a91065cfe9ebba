package com.nornelia.Activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.baidu.frontia.FrontiaApplication;
import com.nornelia.util.AppConfig;
import com.nornelia.util.SimInfo;
import com.nornelia.server.BatteryReceiver;
import com.nornelia.server.GpsRunServer;
import com.nornelia.server.RunServer;
import com.nornelia.server.publicReceive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 公共基础类，包含主要业务代码。
 */
public class ApplactionBase extends FrontiaApplication {
	public int eventCounter = 1;
	public publicReceive publicReceiver = null;
	private BatteryReceiver batteryReceiver = new BatteryReceiver();
	Handler handler = new ApplactionBaseHandler(this);
	Runnable exitCheckTask = new SendStatusTask(this);

	// 本地定位参数
	public Location lastLocation = null;
	public LocationManager locationManager = null;
	public double[] coordinates = null;
	private final LocationListener locationListener = new GpsLocationListener(
			this);

	private PowerManager.WakeLock wakeLock = null;
	public Boolean active = false;
	public int wakeLockState = 0;
	SharedPreferences exitPreferences;
	Editor exitEditor;
	NotificationManager notificationManager;
	public static List activityList = new ArrayList(); 

	/**
	 * 发送状态广播。
	 * 
	 * @param state
	 *            应用状态
	 */
	void sendStatusBroadcast(int state) {
		Intent i = new Intent("com.nornelia.public.action");
		i.putExtra("event_tag", "3");
		i.putExtra("status", state);
		sendBroadcast(i);
	}

	/**
	 * 签到签退
	 */
	public static void reportAttendance(String Usercode, String Type, double jd,
			double wd, final Handler han) {
		try {
			String serverUrl = AppConfig.serverUrl;
			URL url = new URL(serverUrl + "/kaoQinsb");
			HttpPost postMethod = new HttpPost(url.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			 
			params.add(new BasicNameValuePair("userid", Usercode));
			params.add(new BasicNameValuePair("type", Type));
			params.add(new BasicNameValuePair("longitude", String.valueOf(jd)));
			params.add(new BasicNameValuePair("latitude", String.valueOf(wd)));
			postMethod.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
			HttpResponse httpResponse = httpClient.execute(postMethod);
			String result;
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
				switch (Integer.parseInt(result)) {
				case 1:
					han.sendEmptyMessage(0);
					break;
				case 2:
					han.sendEmptyMessage(1);
					break;
				case 3:
					han.sendEmptyMessage(3);
					break;
				case 4:
					han.sendEmptyMessage(4);
					break;
				default:
					han.sendEmptyMessage(5);
					break;
				}
			} else {
				han.sendEmptyMessage(5);
			}

		} catch (Exception e) {
			e.printStackTrace();
			han.sendEmptyMessage(5);
		}

	}

	/***
	 * 保存位置信息
	 */
	public static void saveLocationPrefs(String latitude, String longitude,
			String time, int type) {
		SharedPreferences preferences = AppConfig.app.getSharedPreferences(
				"com.nornelia.config", MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("jd_info_textview", longitude);
		editor.putString("wd_info_textview", latitude);
		editor.putString("Time_info_textview", time);
		editor.putInt("uploadType", type);
		editor.commit();
	}

	/**
	 * 保存基站信息
	 */
	public static void saveCellPrefs(String cid, String lac, String latitude,
			String longitude, String time, int type) {

		SharedPreferences preferences = AppConfig.app.getSharedPreferences(
				"com.nornelia.config", MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("cellid_info_textview", (cid != null) ? ("" + cid)
				: "无");
		editor.putString("lac_info_textview", (lac != null) ? ("" + lac) : "无");
		editor.putString("Time_info_textview", time);
		editor.putString("jd_info_textview", longitude);
		editor.putString("wd_info_textview", latitude);
		editor.putInt("uploadType", type);
		editor.commit();
	}

	/***
	 * 检测网络状态
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm.getActiveNetworkInfo() != null) {
			return cm.getActiveNetworkInfo().isAvailable();
		} else {
			return false;
		}
	}

	/**
	 * 上报基站及报单信息
	 * 
	 * @param longitude
	 *            ，经度
	 * @param latitude
	 *            ，纬度
	 * @param type
	 *            ，0×已接单；1-常规；
	 * @return true 上报成功；false为失败
	 */
	public static boolean sendLocationUdp(String userid, double latitude,
			double longitude, int type) {
		boolean sent = false;
		try {
			StringBuffer strBuffer = new StringBuffer();
			// 采集基站信息
			HashMap cellInfo = AppConfig.app.collectSimInfo();
			ArrayList<HashMap> locatioiInfo = new ArrayList();
			if (cellInfo != null) {
				String cid = (String) cellInfo.get("cid");
				String lac = (String) cellInfo.get("lac");
				String mcc = (String) cellInfo.get("mcc");// 专用于GSM 网
				String mnc = (String) cellInfo.get("mnc");// 专用于GSM 网
				String jixing = (String) cellInfo.get("jixing");
				String simserialNumber = (String) cellInfo.get("simserialNumber");
				String deviceid = (String) cellInfo.get("deviceid");

				// 参数组装
				strBuffer.append("{");

				switch (type) {
				// 0是上报已经接单的位置信息
				case 0: {
					strBuffer.append("cid:'").append(
							(cid != null) ? (cid + "") : "").append("'");
					strBuffer.append(",lac:'").append(
							(lac != null) ? (lac + "") : "").append("'");
					strBuffer.append(",mcc:'").append(
							(mcc != null) ? (mcc + "") : "").append("'");
					strBuffer.append(",mnc:'").append(
							(mnc != null) ? (mnc + "") : "").append("'");
					strBuffer.append(",shoujihao:'").append(userid + "").append("'");
					strBuffer.append(",longitude:'").append(longitude + "").append("'");
					strBuffer.append(",latitude:'").append(latitude + "").append("'");
					strBuffer.append(",jixing:'").append(jixing + "").append("'");
					strBuffer.append(",simserialNumber:'").append(
							simserialNumber + "").append("'");
					strBuffer.append(",deviceid:'").append(deviceid + "").append("'");
					strBuffer.append(",spotCode:'").append(
							SimInfo.getSubscriberId()).append("'");
					strBuffer.append(",battery:'").append(
							AppConfig.batteryLevel + "").append("'");
					strBuffer.append(",status:'").append("0").append("'");
					break;
				}
				// 常规
				case 1: {
					HttpPost postMethod = new HttpPost("");
					strBuffer.append("cid:'").append(
							(cid != null) ? (cid + "") : "").append("'");
					strBuffer.append(",lac:'").append(
							(lac != null) ? (lac + "") : "").append("'");
					strBuffer.append(",mcc:'").append(
							(mcc != null) ? (mcc + "") : "").append("'");
					strBuffer.append(",mnc:'").append(
							(mnc != null) ? (mnc + "") : "").append("'");
					strBuffer.append(",spotCode:'").append(
							SimInfo.getSubscriberId()).append("'");
					strBuffer.append(",longitude:'").append(longitude + "").append("'");
					strBuffer.append(",latitude:'").append(latitude + "").append("'");
					strBuffer.append(",shoujihao:'").append(userid).append("'");
					strBuffer.append(",phonetype:'").append(jixing).append("'");
					strBuffer.append(",simserialNumber:'").append(
							simserialNumber + "").append("'");

					strBuffer.append(",battery:'").append(
							AppConfig.batteryLevel + "").append("'");
					strBuffer.append(",deviceid:'").append(deviceid).append("'");
					strBuffer.append(",status:'").append("1").append("'");
					break;
				}
				}

				strBuffer.append("}");

				try {
					SharedPreferences prefs = AppConfig.app
							.getSharedPreferences("com.nornelia.config",
									MODE_PRIVATE);
					String ip = prefs.getString("SocketAddress", "0");
					String port = prefs.getString("SocketPort", "0");
					DatagramSocket socket = new DatagramSocket();
					InetAddress serverAddr = InetAddress.getByName(ip);
					int serverPort = Integer.valueOf(port);
					byte[] data = strBuffer.toString().getBytes("UTF-8");
					DatagramPacket packet = new DatagramPacket(data,
							data.length, serverAddr, serverPort);
					socket.send(packet);
					socket.close();

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String time = sdf.format(new Date());
					if (type == 0) {
						AppConfig.app.saveCellPrefs(cid, lac,
								String.valueOf(latitude),
								String.valueOf(longitude), time, type);
					} else {
						AppConfig.app.saveLocationPrefs(
								String.valueOf(latitude),
								String.valueOf(longitude), time, type);
					}
					sent = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sent;
	}

	/**
	 * 上传报单
	 * 
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param type
	 *            === 0 用于接单文件上传功能（带图），==1 用于报单功能（带图或无图）
	 * @param jiedanType
	 *            ==1为补单上传
	 */
	public static boolean uploadReport(String userid, double longitude,
			double latitude, int type, String filePath, String shuoming,
			String dinadanName, String jiedanType, final Handler han) {
		boolean uploaded = false; 
		try {
			// 采集基站信息
			HashMap cellInfo = AppConfig.app.collectSimInfo();
			if (cellInfo != null) { 
				String serverUrl = AppConfig.serverUrl;
				// 私有服务器
				StringBuffer strBuffer = new StringBuffer(serverUrl+"/CustomerReportServlet?");
				switch (type) {
				case 0: {
					
					strBuffer.append("cid=" + "");
					strBuffer.append("&lac=" + "");
					strBuffer.append("&mcc=" + "");
					strBuffer.append("&mnc=" + "");
					strBuffer.append("&type=" + type);
					strBuffer.append("&tag=" + jiedanType);
					strBuffer.append("&picturePath=" + filePath);
					strBuffer.append("&longitude=" + String.valueOf(longitude));
					strBuffer.append("&latitude=" + String.valueOf(latitude));
					String jixing=("").replace(" ", "");
					strBuffer.append("&jixing=" + jixing);
					strBuffer.append("&deviceid=" + "");
					strBuffer.append("&shoujihao=" + userid);
					strBuffer.append("&definename="+ URLEncoder.encode(dinadanName.replace(" ", ""), "utf-8"));
					if (filePath != null && !filePath.equals("")) {
						strBuffer.append("&image=" + String.valueOf(1));
					} else {
						strBuffer.append("&image=" + String.valueOf(0));
					}
					if (shuoming != null) {
						strBuffer.append("&imgmiaoshu=" + URLEncoder.encode(shuoming.replace(" ", ""),"utf-8"));
					}

					break;
				}
				case 1: {
					// 常规
					strBuffer.append("cid=" + "");
					strBuffer.append("&lac=" + "");
					strBuffer.append("&mcc=" + "");
					strBuffer.append("&mnc=" + "");
					strBuffer.append("&type=" + type);
					strBuffer.append("&tag=" + jiedanType);
					strBuffer.append("&spotCode="+ SimInfo.getSubscriberId());
					strBuffer.append("&longitude=" + String.valueOf(longitude));
					strBuffer.append("&latitude=" + String.valueOf(latitude));
					String jixing=("").replace(" ", "");
					strBuffer.append("&jixing=" + jixing);
					strBuffer.append("&deviceid=" + "");
					strBuffer.append("&shoujihao=" + userid);
					strBuffer.append("&definename="+ URLEncoder.encode( dinadanName.replace(" ", ""),"utf-8"));
					if (filePath != null && !filePath.equals("")) {
						strBuffer.append("&image=" + String.valueOf(1));
					} else {
						strBuffer.append("&image=" + String.valueOf(0));
					}
					if (shuoming != null) {
						strBuffer.append("&imgmiaoshu=" + URLEncoder.encode(shuoming.replace(" ", ""),"utf-8"));
					}

					break;
				}
				}
				HttpURLConnection connection;
				try {
					URL url = new URL(strBuffer.toString());

					// 打开一个HttpURLConnection连接
					connection = (HttpURLConnection) url.openConnection();
					// 设置是否从httpUrlConnection读入，默认情况下是true;
					connection.setDoInput(true);
					// 设置是否向HttpURLConnection输出
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-type", "text/html");/*set text*/ 
					connection.setRequestProperty("Accept-Charset", "utf-8");//设置文本编码格式
					connection.setRequestProperty("contentType", "utf-8");  
					connection.setRequestProperty("Accept-Language", "zh-cn"); 
					connection.setConnectTimeout(15000);
					// Post请求不能使用缓存
					connection.setUseCaches(false);
					// 设置传送的method=POST
					connection.setRequestMethod("POST");

					connection.connect();

					// 调用HttpURLConnection的getOutputStream()来往服务器写数据
	
					OutputStream os = connection.getOutputStream();
					if (filePath != null && !filePath.equals("")) {
						/* 取得文件的FileInputStream */
						File file = new File(filePath);
						FileInputStream fs = new FileInputStream(file);
						/* 设置每次读写的字节 */
						// 需要分次读入或写出
						byte[] buffer = new byte[1024];
						int len = 0;
						// 每次读取指定字节的数据,当文件较大的时候只能分次读取
						while ((len = fs.read(buffer)) > 0) {
							os.write(buffer, 0, len);
						}
						fs.close();
						os.flush();
					}
					BufferedReader bufferReader = new BufferedReader(
							new InputStreamReader(connection.getInputStream()));
					String line = bufferReader.readLine();
					os.close();
					connection.disconnect();
					bufferReader.close();			
					if(String.valueOf(0).equals(line)){
						//接单凭证上传成功
						han.sendEmptyMessage(0);
						uploaded=true;
					}else if(String.valueOf(2).equals(line)){
						//重复报单
						han.sendEmptyMessage(2);
						uploaded=true;
					}else{
						han.sendEmptyMessage(1);
						uploaded=false;
					}				

				} catch (ClientProtocolException e) {
					han.sendEmptyMessage(1);
					uploaded = false;
				} catch (UnsupportedEncodingException e) {
					han.sendEmptyMessage(1);
					uploaded = false;
				} catch (IOException e) {
					han.sendEmptyMessage(1);
					uploaded = false;
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			uploaded = false;
		}
		return uploaded;
	}

	/***
	 * 判断gps 是否开启。
	 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (alm
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}

	/***
	 * 请求位置。
	 * 
	 * @return 1 代表已开始定位，2 代表gps 手机设置没有开启，0 代表已停止定位。
	 */
	public int requestLocation(boolean enable, Looper looper) {
		int errorCode = 0;
		if (enable) {
			locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);

			if (locationManager
					.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
				errorCode = 1;
				Criteria criteria = new Criteria();
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				criteria.setAccuracy(Criteria.ACCURACY_FINE);

				criteria.setAltitudeRequired(false);
				criteria.setSpeedRequired(false);
				criteria.setCostAllowed(false);

				String provider = locationManager.getBestProvider(criteria,
						true);
				lastLocation = locationManager.getLastKnownLocation(provider);

				if (null != lastLocation) {
					setCoordinates(lastLocation.getLatitude(),
							lastLocation.getLongitude(), 0.0);

				}
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER,
						AppConfig.getReportIntervalMillis(), 1,
						locationListener, looper);
			} else {
				errorCode = 2;
			}
			if (errorCode == 0) {
				System.out.println("找不到位置，并GPS没有开启，刚返回");
				sendStatusBroadcast(2);
				errorCode = -1;
			}

		} else {
			if (null != locationManager) {
				locationManager.removeUpdates(locationListener);
			}
			errorCode = 0;
		}
		return errorCode;
	}

	/**
	 * 启动后台线程
	 */
	public void requestExit() {
		new ExitCheckPostThread(this).start();
	}

	protected void setCoordinates(double latitude, double longitude,
			double course) {
		coordinates = new double[] { latitude, longitude, course };
	}

	/**
	 * 上报考勤情况
	 * 
	 * @param Usercode
	 *            员工号
	 */
	public void reportCheckin(String Usercode, String Type) {
		try {
			String serverUrl = AppConfig.serverUrl;
			URL url = new URL(serverUrl + "/kaoQinsb");
			HttpPost postMethod = new HttpPost(url.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("userid", Usercode));
			params.add(new BasicNameValuePair("type", Type));
			postMethod.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
			HttpResponse httpResponse = httpClient.execute(postMethod);
			String result;
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
				if (result.equals(String.valueOf(0))) {
					handler.sendEmptyMessage(0);
				} else if (result.equals(String.valueOf(1))) {

					handler.sendEmptyMessage(1);
				} else if (result.equals(String.valueOf(2))) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(3);
				}
			} else {

				handler.sendEmptyMessage(5);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setWakeLockHeld(boolean held) {
		if (held) { // 加锁--开启了This prevents the phone from going to sleep!
			if (wakeLockState != 1) {
				wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
						.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
								"com.nornelia");
				wakeLock.acquire();
				wakeLockState = 1;
			}
		} else {// //解锁
			if (wakeLockState == 1 && wakeLock != null) {
				wakeLock.release();
				wakeLockState = 2;
				wakeLock = null;
			}
		}
	}

	/**
	 * 完全退出标记
	 */
	public void exitApp() {

		exitPreferences = getSharedPreferences("exit", Context.MODE_PRIVATE);
		exitEditor = exitPreferences.edit();
		exitEditor.putString("result", "true");
		exitEditor.commit();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		stopService(new Intent(ApplactionBase.this, GpsRunServer.class));
		stopService(new Intent(ApplactionBase.this, RunServer.class));

		unregisterReceiver(batteryReceiver);
		unregisterReceiver(publicReceiver);
		for (Activity ac : (List<Activity>) activityList) {
			ac.finish();
		}
	}

	public void sendExitBroadcast() {
		Intent i = new Intent("com.nornelia.public.action");
		i.putExtra("event_tag", "1");
		AppConfig.app.sendBroadcast(i);
		AppConfig.app.eventCounter++;

	}

	public double[] getCoordinates() {
		return coordinates;
	}

	// ==========================采集基站信息=================================================================================
	public HashMap collectCellInfo() {
		TelephonyManager tel = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation location = (GsmCellLocation) tel.getCellLocation();
		int cid = location.getCid();
		int lac = location.getLac();
		int mcc = Integer.valueOf(tel.getNetworkOperator().substring(0, 3));
		int mnc = Integer.valueOf(tel.getNetworkOperator().substring(3, 5));

		HashMap map = new HashMap();
		map.put("jixing", android.os.Build.MODEL);
		map.put("dianhua", tel.getLine1Number());
		map.put("simserialNumber", tel.getSimSerialNumber());
		map.put("deviceid", tel.getDeviceId());
		map.put("cid", String.valueOf(cid));
		map.put("lac", String.valueOf(lac));
		map.put("mcc", String.valueOf(mcc));
		map.put("mnc", String.valueOf(mnc));
		return map;
	}
	
	public HashMap collectDeviceInfo() {
		TelephonyManager tel = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		HashMap map = new HashMap();
		System.out.println("机型" + android.os.Build.MODEL);
		System.out.println("手机串码:" + tel.getSimSerialNumber());
		map.put("jixing", android.os.Build.MODEL);
		map.put("dianhua", tel.getLine1Number());
		map.put("simserialNumber", tel.getSimSerialNumber());
		map.put("deviceid", tel.getDeviceId());
		return map;
	}

	/**
	 * 采集基站以及设备信息
	 */
	public HashMap collectSimInfo() { 
		HashMap map = null;
		TelephonyManager tel = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = tel.getSimOperator();
		if (!simOperator.equals("")) {
			map = new HashMap();
			// 中国移动
			if (simOperator.equals("46000") || simOperator.equals("46002")) {
				GsmCellLocation location = (GsmCellLocation) tel
						.getCellLocation();
				if (location == null) {
					location = new GsmCellLocation();
				}
				int cid = location.getCid();
				int lac = location.getLac();
				int mcc = 0;
				int mnc = 0;
				if ((tel.getNetworkOperator() != null)
						&& (!tel.getNetworkOperator().equals(""))) {
					mcc = Integer.valueOf(tel.getNetworkOperator().substring(0,
							3));
					mnc = Integer.valueOf(tel.getNetworkOperator().substring(3,
							5));
				}

				map.put("jixing", android.os.Build.MODEL);
				map.put("dianhua", tel.getLine1Number());
				map.put("simserialNumber", tel.getSimSerialNumber());
				map.put("deviceid", tel.getDeviceId());
				map.put("cid", String.valueOf(cid));
				map.put("lac", String.valueOf(lac));
				map.put("mcc", String.valueOf(mcc));
				map.put("mnc", String.valueOf(mnc));
			}
			// 中国联通
			else if (simOperator.equals("46001")) {
				GsmCellLocation location = (GsmCellLocation) tel
						.getCellLocation();
				if (location == null) {
					location = new GsmCellLocation();
				}
				int cid = location.getCid();
				int lac = location.getLac();
				int mcc = 0;
				int mnc = 0;
				if ((tel.getNetworkOperator() != null)
						&& (!tel.getNetworkOperator().equals(""))) {
					mcc = Integer.valueOf(tel.getNetworkOperator().substring(0,
							3));
					mnc = Integer.valueOf(tel.getNetworkOperator().substring(3,
							5));
				}

				map.put("jixing", android.os.Build.MODEL);
				map.put("dianhua", tel.getLine1Number());
				map.put("simserialNumber", tel.getSimSerialNumber());
				map.put("deviceid", tel.getDeviceId());
				map.put("cid", String.valueOf(cid));
				map.put("lac", String.valueOf(lac));
				map.put("mcc", String.valueOf(mcc));
				map.put("mnc", String.valueOf(mnc));
			}
			// 中国电信
			else if (simOperator.equals("46003")) {

				map.put("jixing", android.os.Build.MODEL);
				map.put("dianhua", tel.getLine1Number());
				map.put("simserialNumber", tel.getSimSerialNumber());
				map.put("deviceid", tel.getDeviceId());
			} else if (simOperator.equals("46007")) {
				GsmCellLocation location = (GsmCellLocation) tel
						.getCellLocation();
				if (location == null) {
					location = new GsmCellLocation();
				}
				int cid = location.getCid();
				int lac = location.getLac();
				int mcc = 0;
				int mnc = 0;
				if ((tel.getNetworkOperator() != null)
						&& (!tel.getNetworkOperator().equals(""))) {
					mcc = Integer.valueOf(tel.getNetworkOperator().substring(0,
							3));
					mnc = Integer.valueOf(tel.getNetworkOperator().substring(3,
							5));
				}

				map.put("jixing", android.os.Build.MODEL);
				map.put("dianhua", tel.getLine1Number());
				map.put("simserialNumber", tel.getSimSerialNumber());
				map.put("deviceid", tel.getDeviceId());
				map.put("cid", String.valueOf(cid));
				map.put("lac", String.valueOf(lac));
				map.put("mcc", String.valueOf(mcc));
				map.put("mnc", String.valueOf(mnc));
			}
		}
		return map;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.init(this);
		IntentFilter intentFilter = new IntentFilter("com.nornelia.public.action");
		publicReceiver = new publicReceive();
		registerReceiver(publicReceiver, intentFilter);
		Intent intent = new Intent();
		intent.setClass(this, RunServer.class);
		startService(intent);
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		SimInfo.getSubscriberId();
	}
}
