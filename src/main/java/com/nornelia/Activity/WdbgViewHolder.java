/*
 * Hands out the views of one item_wdbg row: two TextViews and the two alternative picture buttons
 * that WdbgAdapter shows one at a time.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornelia.R;

public class WdbgViewHolder {
	final WdbgActivity activity;
	private View view;
	private TextView timeText;
	private TextView contentText;
	private Button pictureButton;
	private Button picture2Button;
	
	public WdbgViewHolder(WdbgActivity activity,View view){
		
		this.activity = activity;
		this.view = view;
		
	}
	/**
	 * Every getter calls findViewById again on each call; the fields only keep the last result and
	 * are never read back.
	 */
	public TextView getTimeText(){
		timeText = (TextView) view.findViewById(R.id.wdbg_sj);
		return timeText;
	}
	public TextView getContentText(){
		contentText = (TextView)view.findViewById(R.id.wdbg_bgnr);
		return contentText;
	}
	public Button getPictureButton(){
		pictureButton = (Button)view.findViewById(R.id.wdbg_tp);
		return pictureButton;
	}
	public Button getPicture2Button(){
		picture2Button = (Button) view.findViewById(R.id.wdbg_tp1);
		return picture2Button;
	}
}
