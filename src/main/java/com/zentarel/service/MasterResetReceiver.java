package com.zentarel.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.talbenia.contact.util.GlobalProperties;

/**
 * Only ACTION_SCREEN_OFF is handled. Listed views are removed from the window, and listed
 * activities are finished unless already finishing; then the list is emptied.
 */
public class MasterResetReceiver extends BroadcastReceiver {
	
	private GlobalProperties properties = null;

	public MasterResetReceiver(GlobalProperties props) {
		this.properties = props;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			for(Object one : this.properties.floatingWindows) {
				// Null entries, and entries that are neither View nor Activity, are skipped.
				if(one == null)
					continue ;
			
				if(one instanceof View) {
					if(one != null) 
						windowManager.removeView((View) one);
				} else if(one instanceof Activity) {
					Activity activity = (Activity) one;
					if(!activity.isFinishing()) {
						activity.finish() ;
					}
				}
			}
			this.properties.floatingWindows.clear();
		}
	}

}
