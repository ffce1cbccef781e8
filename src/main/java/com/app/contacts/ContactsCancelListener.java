package com.app.contacts;

import android.content.DialogInterface;

final class ContactsCancelListener implements DialogInterface.OnClickListener {
	
	private ContactsListActivity activity;

	ContactsCancelListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
