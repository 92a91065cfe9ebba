/*
 * Checked exception with only a message; MessageHandler throws it for failed logins and unknown
 * codes.
 */
package com.syvodor.push.exception;

/**
 * 处理一个消息帧失败
 */
public class PushException extends Exception {
	
	public PushException(String message) {
		super(message);
	}
}
