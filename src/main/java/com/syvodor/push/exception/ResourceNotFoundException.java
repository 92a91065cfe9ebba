/*
 * Checked exception holding just a message, with no cause or extra fields.
 */
package com.syvodor.push.exception;

/**
 * 应用里缺少SDK需要的资源(layout/id)
 */
public class ResourceNotFoundException extends Exception {
	
	public ResourceNotFoundException(String message) {
		super(message);
	}
}
