/*
 * Toggles the incoming-call lookup switch: it inverts the checkbox state, updates the checkbox and
 * its text through setCallState, and saves the new value under "incall" in settings.
 */
package com.app.contacts;

import android.content.SharedPreferences;
import android.view.View;

/**
 * 来电查询开关监听
 */
final class InCallSwitchListener implements View.OnClickListener {
	private InCallSettingActivity activity;
	
	/**
	 * 构造器
	 * @param activity 父容器
	 */
	InCallSwitchListener(InCallSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The new value is the inverse of the current one: a checked box gives false.
		boolean value = activity.inCallCheckBox.isChecked() ? false : true;
		activity.setCallState(value, activity.inCallCheckBox, activity.inCallSearchText);
		SharedPreferences.Editor editor = activity.settings.edit();
		editor.putBoolean("incall", value);
		// commit writes the preference synchronously before onClick returns.
		editor.commit();
	}
}
