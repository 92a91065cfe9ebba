package com.nornelia.Activity;

/**
 * Only schedules the request on photoHandler. The location request starts on that handler's
 * thread.
 */
class ReportSubmitThread extends Thread {
	final ReportClickListener done;
	private final ReportLocationRequestTask request;
	ReportSubmitThread (ReportClickListener done,ReportLocationRequestTask request){
		this.done = done;
		this.request=request;
		
	}
	@Override
	public void run() {
		done.activity.photoHandler.postDelayed(request, 1000);
	}

}
