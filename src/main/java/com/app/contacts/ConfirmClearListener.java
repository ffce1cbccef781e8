/*
 * Dialog confirmation handler that asks ContactUtils to clear contact data, passing an empty
 * string and the current contact info's toString form.
 */
package com.app.contacts;

import android.content.DialogInterface;

import com.talbenia.contact.util.ContactUtils;

final class ConfirmClearListener implements DialogInterface.OnClickListener {

	private ContactsInfoActivity activity;

	ConfirmClearListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ContactUtils.clearContactData(activity, "", activity.contactsInfo
				.toString());
	}
}
