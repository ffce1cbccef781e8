/*
 * Opens the ringtone picker for the contact being edited. Before that, it stores the current
 * choice in ringtoneUri, and afterwards it marks the bound item as changed.
 */
package com.app.contacts;

import android.view.View;

import com.talbenia.contact.model.ContactsItem;

/**
 * 铃声选择 监听器.
 */
final class RingtoneClickListener2 implements View.OnClickListener {

	/**
	 * 要处理的activity.
	 */
	private EditContactsActivity activity;

	/**
	 * 构造.
	 * 
	 * @param activity
	 *            {EditContactsActivity}
	 */
	RingtoneClickListener2(final EditContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		String defaultRing = activity.getString(R.string.default_ringtone);
		// A button showing the default-ringtone label means no custom tone, so ringtoneUri is
		// null. Otherwise the button's content description holds the stored URI string.
		if (defaultRing.equals(activity.ringButton.getText())) {
			activity.ringtoneUri = null;
		} else {
			activity.ringtoneUri = activity.ringButton.getContentDescription()
					.toString();
		}
		EditContactsActivity.startRingtonePicker(activity);
		// The item is marked updated as soon as the picker opens, before any tone is chosen.
		if (activity.ringButton.getTag() != null) {
			((ContactsItem) activity.ringButton.getTag()).setUpdate(true);
		}
	}
}
