package com.app.contacts;

import com.talbenia.contact.util.ContactUtils;

final class ContactsLoadTask implements Runnable {

	private ContactsListActivity activity;

	ContactsLoadTask(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.displayedContacts = ContactUtils.queryContacts(activity);
		this.activity.appProps.cachedContacts.clear();
		this.activity.appProps.cachedContacts.addAll(this.activity.displayedContacts);
		this.activity.postHandler.sendEmptyMessage(3);
	}
}
