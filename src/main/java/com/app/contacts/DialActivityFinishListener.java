package com.app.contacts;

import android.content.DialogInterface;

/**
 * 拨号界面结束监听器
 */
final class DialActivityFinishListener implements DialogInterface.OnClickListener {
	/**主机*/
	private DialActivity activity;
	/**构造器*/
	DialActivityFinishListener(DialActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
