/*
 * Dialog button handler that, only when the dialog's checkbox is ticked, sends an SMS built from
 * the current contact id and the contact's name; an unticked box makes the click do nothing.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.talbenia.contact.util.ContactUtils;

final class ConfirmCheckboxListener implements DialogInterface.OnClickListener {
	private final CheckBox checkBox;
	private ContactsInfoActivity activity;

	ConfirmCheckboxListener(ContactsInfoActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			ContactUtils.sendSmsWithName(activity, activity.contactId,
					activity.contactsInfo.getNameItem().getData1());
		}
	}
}
