/*
 * Callbacks that ScreenReceiver invokes through ScreenMonitor.listener on screen-on and screen-off
 * broadcasts.
 */
package com.syvodor.push.tool;

/**
 * 屏幕亮/灭的回调
 */
public interface ScreenListener {
	void onScreenOn();
	void onScreenOff();
}
