package com.app.contacts;

import android.content.DialogInterface;

import com.talbenia.contact.util.ContactUtils;

final class ContactsSecondOptionListener implements DialogInterface.OnClickListener {

	private ContactsListActivity activity;
	private final String[] items;

	ContactsSecondOptionListener(ContactsListActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ContactUtils.sendSms(this.activity, this.items[which]);
	}

}
