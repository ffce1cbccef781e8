/*
 * Creates the letter overlay and adds it to the window as a wrap-content, translucent,
 * application-level view.
 */
package com.app.contacts;

import android.graphics.PixelFormat;
import android.view.WindowManager;

/**
 * 联系人列表界面-添加悬浮视图线程
 * 
 */
final class ShowFloatingViewRunnable implements Runnable {

	private ContactsListActivity activity;
	
	ShowFloatingViewRunnable(ContactsListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Prepares letterOverlay before it is handed to addView below.
		activity.initLetterOverlay();
		
		// The not-touchable and not-focusable flags let touches pass through to the list beneath
		// and keep input focus with the activity's views.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.TYPE_APPLICATION, 
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
				PixelFormat.TRANSLUCENT);
		
		activity.windowManager.addView(activity.letterOverlay, params);
	}

}
