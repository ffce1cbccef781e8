/*
 * Opens the ringtone picker from the edit-contact screen. Before that, it records the current
 * ringtone URI and marks the contact's ring item as updated.
 */
package com.app.contacts;

import android.view.View;

/**
 * 编辑联系人信息对话框-铃声按钮点击事件句柄
 * 
 */
final class RingtoneClickListener implements View.OnClickListener {

	private EditContactsActivity activity;
	
	RingtoneClickListener(EditContactsActivity activity) {
			this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// When the button shows the default-ringtone label, no URI is kept. Otherwise the URI is
		// taken from the button's content description.
		if (activity.getString(R.string.default_ringtone).equals(activity.ringButton.getText())) {
			activity.ringtoneUri = null;
		} else {
			activity.ringtoneUri = activity.ringButton.getContentDescription().toString();
		}
		
		EditContactsActivity.startRingtonePicker(activity);
		// Skipped when contactsInfo is null, so only an existing info object is flagged.
		if (activity.contactsInfo != null) {
			activity.contactsInfo.getRingItem().setUpdate(true);
		}
	}
}
