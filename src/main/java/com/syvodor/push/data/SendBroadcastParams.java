/*
 * Groups a context, an extras bundle and an action for sending one broadcast; only getters are
 * exposed, but the bundle itself is still a mutable object.
 */
package com.syvodor.push.data;

import android.content.Context;
import android.os.Bundle;

/**
 * 发送广播的参数
 */
public class SendBroadcastParams {
	
	private Context context;
	private Bundle extras;
	private String action;
	
	public SendBroadcastParams(Context context, Bundle extras, String action) {
		this.context = context;
		this.extras = extras;
		this.action = action;
	}
	
	public Context getContext() {
		return context;
	}
	public Bundle getExtras() {
		return extras;
	}
	public String getAction() {
		return action;
	}
}
