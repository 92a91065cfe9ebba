/*
 * Worker thread whose only job is to post the leave request to the activity's handler, where it
 * runs 1000 ms later.
 */
package com.nornelia.Activity;

class LeaveSubmitThread extends Thread {
	final LeaveSubmitListener listener;
	private final LeaveRequestTask request;
	LeaveSubmitThread (LeaveSubmitListener listener,LeaveRequestTask request){
		this.listener = listener;
		this.request=request;
		
	}
	@Override
	public void run() {
		//启动runnable对象,延迟1000ms
		listener.activity.handler.postDelayed(request, 1000);
	}

}
