/*
 * Toggles GPS from ChaKanActivity's gps button. Each click flips gpsFlag, swaps the button image,
 * saves the new state under the "Gps" key in the private "Gps" preferences and calls
 * requestLocation on the main looper.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.nornelia.R;
import com.nornelia.util.AppConfig;

class GpsToggleListener implements View.OnClickListener {
	final ChaKanActivity activity;
	GpsToggleListener(ChaKanActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// gpsFlag 0 means off, so this branch turns GPS on; any other value takes the else branch
		// and sets it to 0.
		if (activity.gpsFlag == 0) {
			Drawable down = activity.getBaseContext().getResources()  
		            .getDrawable(R.drawable.on);
			activity.gpsButton.setBackgroundDrawable(down);
		    activity.gpsFlag = 1;
		    SharedPreferences Gpssp = activity.getSharedPreferences("Gps", Context.MODE_PRIVATE);
			SharedPreferences.Editor GE = Gpssp.edit();
			GE.putInt("Gps", 1);
			// commit writes the preference synchronously, so the saved state is on disk before
			// requestLocation is called.
			GE.commit();
			(AppConfig.app).requestLocation(true, Looper.getMainLooper());
		    
		} else {
			Drawable up = activity.getBaseContext().getResources().getDrawable(R.drawable.off);
			activity.gpsButton.setBackgroundDrawable(up);
			activity.gpsFlag = 0;
			SharedPreferences Gpssp = activity.getSharedPreferences("Gps", Context.MODE_PRIVATE);
			SharedPreferences.Editor GE = Gpssp.edit();
			GE.putInt("Gps", 0);
			GE.commit();
			(AppConfig.app).requestLocation(false, Looper.getMainLooper());
		}
		
	}

}
