/*
 * Click handler that flips the vibrate setting: it stores the negation of the checkbox's current
 * state under isvibrate in prefs, then passes the same value to setVibrate.
 */
package com.galvovel.contacts.mms;

import android.content.SharedPreferences;
import android.view.View;

/**
 * 设置是否震动的事件响应
 * 
 * 
 */
final class VibrateClickListener implements View.OnClickListener {
	private MmsSmsSettingActivity activity;

	VibrateClickListener(MmsSmsSettingActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		boolean checked = (!activity.vibrateCheckBox.isChecked());
		final SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("isvibrate", checked);
		// commit writes synchronously, so the stored value is in place before setVibrate runs.
		editor.commit();
		activity.setVibrate(checked);
	}
}
