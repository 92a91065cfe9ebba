/*
 * Runnable that switches mobile data on through its GprsController, skipping the call when the
 * controller's mobileDataOn flag already reads true and setting that flag once the call returns.
 */
package com.syvodor.push.tool;

/**
 * 打开移动数据
 */
final class OpenDataTask implements Runnable {
	
	private GprsController controller;
	
	OpenDataTask(GprsController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		if (!controller.mobileDataOn) {
			controller.setMobileDataEnabled(true);
			controller.mobileDataOn = true;
		}
	}
}
