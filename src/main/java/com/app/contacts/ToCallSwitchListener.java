/*
 * Toggles the outgoing-call lookup switch: it inverts the checkbox state, updates the checkbox and
 * its text through setCallState, and saves the new value under "tocall" in settings.
 */
package com.app.contacts;

import android.content.SharedPreferences;
import android.view.View;

/**
 * 去电开关监听器开关监听
 */
final class ToCallSwitchListener implements View.OnClickListener {
	private InCallSettingActivity activity;
	
	/**
	 * 构造器
	 * @param activity 父容器
	 */
	ToCallSwitchListener(InCallSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The new value is the inverse of the current one: an unchecked box gives true.
		boolean value = activity.toCallCheckBox.isChecked() ? false : true;
		activity.setCallState(value, activity.toCallCheckBox, activity.toCallSearchText);
		SharedPreferences.Editor editor = activity.settings.edit();
		editor.putBoolean("tocall", value);
		// commit writes the preference synchronously before onClick returns.
		editor.commit();
	}
}
