package com.nornelia.server;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.nornelia.Activity.MessageActivity;
import com.nornelia.util.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver{
	
	/** TAG to Log */
    public static final String LOG_TAG = MyPushMessageReceiver.class.getSimpleName();
	
    /**
     * 百度推送bind接口绑定后的回调函数，将绑定信息提交到服务器
     * 
     * @param context 上下文
     * @param errorCode 错误码
     * @param appid 百度推送服务的应用ID
     * @param userId 此次bind接口绑定的百度推送用户身份标识
     * @param channelId 此次bind接口绑定的百度推送通道标识
     * @param requestId 请求标识
     */
	@Override
	public void onBind(Context ctx, int errorCode, String appid, String userId, String channelId, String requestId) {
		
		String responseString = "onBind errorCode= " + errorCode + "appid=" + appid + "userId=" + userId
                + "channelId=" + channelId + "requestId=" + requestId;
		
		Log.d(LOG_TAG, responseString);
		
		String url = AppConfig.serverUrl + "/baiduPushServlet";
		HttpPost post = new HttpPost(url);
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("app_id", appid));  
		parameters.add(new BasicNameValuePair("channel_id", channelId));  
		parameters.add(new BasicNameValuePair("channel_user", userId));  
		parameters.add(new BasicNameValuePair("user_id", AppConfig.phoneNumber));
		try {
			post.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				System.out.println("数据信息");
				
			} 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDelTags(Context arg0, int arg1, List<String> arg2,
			List<String> arg3, String arg4) {
		String responseString = "onDelTags errorCode= " + arg1 + "sucessTags=" + arg2
                + "failTags=" + arg3 + "requestId=" + arg4;
		Log.d(LOG_TAG, responseString);
	}

	@Override
	public void onListTags(Context arg0, int arg1, List<String> arg2, String arg3) {
		String responseString = "onListTags errorCode=" + arg1 + "tags=" + arg2;
		Log.d(LOG_TAG, responseString);
	}
	
	/**
     * 接收透传消息的函数。
     * 
     * @param context 上下文
     * @param message 推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
    	
        String messageString = "透传消息  " + "message=" + message + "customContentString = " + customContentString;
        Log.d(LOG_TAG, messageString);
        
        // 解析自定义内容的json串
        if (customContentString != null & customContentString != "") {
            try {
                JSONObject customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")){
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
	public void onNotificationClicked(Context context, String title, String description, String customContent) {
    	
    	String notifyString = "通知点击 title=" + title + " description=" + description + "customContent=" + customContent;
    	
    	Log.d(LOG_TAG, notifyString);
    	
        if (notifyString != null && !notifyString.equals("")) {
            Intent inte = new Intent();
            inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            inte.setClass(context,MessageActivity.class); 
            inte.putExtra("notification_title", title);
            context.startActivity(inte);
        }
	}
	
    
    
	@Override
	public void onSetTags(Context arg0, int arg1, List<String> arg2,
			List<String> arg3, String arg4) {
		String responseString = "onSetTags errorCode=" + arg1 + "sucessTags=" + arg2
                + "failTags=" + arg3 + "requestId=" + arg4;
		Log.d(LOG_TAG, responseString);
	}

	@Override
	public void onUnbind(Context arg0, int arg1, String arg2) {
		String responseString = "onUnbind errorCode=" + arg1 + "requestId=" + arg2;
        Log.d(LOG_TAG, responseString);
		
	}

}
