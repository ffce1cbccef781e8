/*
 * Handler that, for any message whatever its what value, resets the static
 * DialActivity.exitPrompted flag to false.
 */
package com.app.contacts;

import android.os.Handler;
import android.os.Message;

/**
 * 拨号界面处理器
 */
final class DialActivityHandler extends Handler {
	/**拨号界面*/
	private DialActivity activity;
	/**构造器*/
	DialActivityHandler(DialActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		DialActivity.exitPrompted = false;
	}
}
