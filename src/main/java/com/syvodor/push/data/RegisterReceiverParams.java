/*
 * Groups the context, receiver and action needed to register a broadcast receiver; the constructor
 * fixes all three, and they are read back through getters only.
 */
package com.syvodor.push.data;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * 注册广播监听的参数
 */
public class RegisterReceiverParams {
	
	private Context context;
	private BroadcastReceiver receiver;
	private String action;
	
	public RegisterReceiverParams(Context context, BroadcastReceiver receiver, String action) {
		this.context = context;
		this.receiver = receiver;
		this.action = action;
	}
	
	public Context getContext() {
		return context;
	}
	public BroadcastReceiver getReceiver() {
		return receiver;
	}
	public String getAction() {
		return action;
	}
}
