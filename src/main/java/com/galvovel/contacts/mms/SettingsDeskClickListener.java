/*
 * Click handler for the option that shows new messages on the desktop.
 */
package com.galvovel.contacts.mms;

import android.view.View;

/**
 * 选择在桌面显示新消息的事件响应
 * 
 * 
 */
final class SettingsDeskClickListener implements View.OnClickListener {
	private MmsSmsSettingActivity activity;

	SettingsDeskClickListener(MmsSmsSettingActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// checked is the negation of the checkbox's current state; only when it is true does the
		// click set desk as the show location, and otherwise nothing happens.
		boolean checked = (!activity.deskCheckBox.isChecked());

		if (checked) {
			activity.setShowWhere("desk");
		}
	}
}
