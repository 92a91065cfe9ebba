/*
 * Turns mobile data off through the controller only while it records data as on, then clears that
 * flag so that repeated runs do nothing.
 */
package com.syvodor.push.tool;

/**
 * 关闭移动数据
 */
final class CloseDataTask implements Runnable {
	
	private GprsController controller;
	
	CloseDataTask(GprsController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		if (controller.mobileDataOn) {
			controller.setMobileDataEnabled(false);
			controller.mobileDataOn = false;
		}
	}
}
