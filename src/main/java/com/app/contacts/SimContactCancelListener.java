/*
 * Cancel button listener for the new SIM contact screen: it returns RESULT_CANCELED to the caller
 * and finishes the activity without saving.
 */
package com.app.contacts;

import android.app.Activity;
import android.view.View;

/**
 * SIM卡联系人取消监听器
 */
final class SimContactCancelListener implements View.OnClickListener {
	/** 联系人SIM卡保存界面*/
	private NewSimCardContactsActivity activity;
	/**
	 * 构造器
	 * @param activity 
	 */
	SimContactCancelListener(NewSimCardContactsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The result is set before finish so the caller receives it.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
	
}
