package com.app.contacts;

import android.content.DialogInterface;

final class ContactsRefreshListener implements DialogInterface.OnClickListener {

	private ContactsListActivity activity;

	ContactsRefreshListener(ContactsListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.loadContactsIfNeeded();
	}
	
}
