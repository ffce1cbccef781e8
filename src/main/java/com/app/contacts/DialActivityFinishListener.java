/*
 * Dialog click listener that finishes the held Activity for any button, ignoring the dialog and
 * the button index.
 */
package com.app.contacts;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 拨号界面结束监听器
 */
final class DialActivityFinishListener implements DialogInterface.OnClickListener {
	/**主机*/
	private Activity activity;
	/**构造器*/
	DialActivityFinishListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
