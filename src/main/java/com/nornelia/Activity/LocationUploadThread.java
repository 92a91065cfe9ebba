/*
 * Background thread that sends one location report over UDP and then ends. Before start, the
 * caller sets tag and context and gives finished a value, since the loop unboxes it on every pass.
 * tag 3 sends at once, tag 0 waits before sending, and problems are broadcast with event_tag 4 and
 * a status code.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.nornelia.util.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

class LocationUploadThread extends Thread {
	Boolean finished;// 是否结束线程，用于外部线程停止本线程
	public int tag;// 变量 0，即开启GPS后，等待5分钟后再发送坐标，如果5分钟后仍然没有坐标，则发送空坐标
	Context context;

	// 变量 3，即立即发送坐标，如果没有坐标，则发送空坐标。其他值视为未知标记。

	private void sendStatus(int status) {
		Intent intent = new Intent("com.nornelia.public.action_main");
		intent.putExtra("event_tag", "4");
		intent.putExtra("status", status);
		context.sendBroadcast(intent);
	}

	@Override
	public void run() {
		int timebuff =0 ;
		double[] locc=null;
		// A return of -1 from requestLocation ends the thread before any send, after broadcasting
		// status 4.
		if(AppConfig.app.requestLocation(true, Looper.getMainLooper())==-1)
		{
			this.sendStatus(4);
			finished = true;
			return;
		}
		while (!finished) {
			if (tag == 3) {
				locc = AppConfig.app.getCoordinates();
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				new Date();
				if(locc==null)
				{	
					// 发送失败时最多重试3次，每次间隔6秒
					int rc =3;
					// sendLocationUdp is called at most four times, one try plus three retries;
					// four failures cost 3 × 6000 ms = 18 s of sleep. A missing fix is sent as 0,
					// 0 with flag 0.
					while(!ApplactionBase.sendLocationUdp(AppConfig.phoneNumber,0,0,0)&&rc>0)
					{
						rc--;
						SystemClock.sleep(6000);
					}	
				}
				else
				{	
					int rc =3;
					while(!ApplactionBase.sendLocationUdp(AppConfig.phoneNumber, locc[0], locc[1],1)&&rc>0)
					{
						rc--;
						SystemClock.sleep(6000);
					}
				}
				finished = true;
				break;
			}
		
			if (tag == 0) {
				// timebuff grows by 100 per pass, so it first exceeds 300000 after 3001 sleeps,
				// about 300 s plus loop overhead; the coordinates read then are the only ones
				// sent.
				if (timebuff > (300000)) {
					locc=AppConfig.app.getCoordinates();
					if(locc==null)
					{
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						
							int rc =3;
							while(!ApplactionBase.sendLocationUdp(AppConfig.phoneNumber,0,0,0)&&rc>0)
							{
								rc--;
								SystemClock.sleep(6000);
							}
						
						finished = true;
						break;
					}
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
						int rc =3;
						while(!ApplactionBase.sendLocationUdp(AppConfig.phoneNumber,locc[0],locc[1],1)&&rc>0)
						{
							rc--;
							SystemClock.sleep(6000);
						}
					
					finished = true;
					break;
				}
			} else {
				// Any tag other than 0 or 3 ends the thread on the first pass with status 5.
				Log.w("server", "unkonw tag");
				this.sendStatus(5);
				finished = true;
				break;
			}
			SystemClock.sleep(100);
			timebuff = timebuff + 100;
		}
	}
}
