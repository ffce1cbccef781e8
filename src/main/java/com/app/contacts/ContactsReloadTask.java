package com.app.contacts;

import com.talbenia.contact.util.ContactUtils;

final class ContactsReloadTask implements Runnable {
	
	private ContactsListHolder holder;

	ContactsReloadTask(ContactsListHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		this.holder.activity.displayedContacts = ContactUtils
				.queryContacts(holder.activity);
		this.holder.activity.appProps.cachedContacts.clear();
		this.holder.activity.appProps.cachedContacts
				.addAll(this.holder.activity.displayedContacts);
		this.holder.activity.postHandler.sendEmptyMessage(3);
	}
	
}
