package com.app.contacts;

import android.content.DialogInterface;

final class ContactsConfirmListener implements DialogInterface.OnClickListener {

	private ContactsListActivity activity;

	ContactsConfirmListener(ContactsListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.showContactDialog(2, null);
	}
	
}
