/*
 * Screen-state listener that queues the controller's open or close task on its handler.
 */
package com.syvodor.push.tool;

/**
 * 亮屏打开移动数据, 灭屏关闭移动数据
 */
final class GprsScreenListener implements ScreenListener {
	
	private GprsController controller;
	
	GprsScreenListener(GprsController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onScreenOn() {
		// Removing the pending opposite task first means a quick off-on switch leaves only the
		// latest state's task queued.
		controller.handler.removeCallbacks(controller.closeTask);
		controller.handler.post(controller.openTask);
	}
	
	@Override
	public void onScreenOff() {
		controller.handler.removeCallbacks(controller.openTask);
		controller.handler.post(controller.closeTask);
	}
}
