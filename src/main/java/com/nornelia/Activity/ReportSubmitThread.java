package com.nornelia.Activity;

/**
 * Only schedules the request on reportHandler. The location request starts on that handler's
 * thread.
 */
class ReportSubmitThread extends Thread {
	final ReportClickListener listener;
	private final ReportLocationRequestTask request;
	ReportSubmitThread (ReportClickListener listener,ReportLocationRequestTask request){
		this.listener = listener;
		this.request=request;
		
	}
	@Override
	public void run() {
		listener.activity.reportHandler.postDelayed(request, 1000);
	}

}
