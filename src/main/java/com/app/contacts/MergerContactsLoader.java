/*
 * Loads the merge groups for mergeType into contactGroups, then sends 110 to the list's handler.
 */
package com.app.contacts;

import com.talbenia.contact.util.ContactUtils;

final class MergerContactsLoader implements Runnable {

	private MergerContactList contactList;

	MergerContactsLoader(MergerContactList contactList) {
		this.contactList = contactList;
	}

	public final void run() {
		contactList.contactGroups = ContactUtils.loadMergeGroups(this.contactList.getApplicationContext(), this.contactList.mergeType);
		// The message goes out only after contactGroups has been assigned, so the handler sees the
		// new groups.
		this.contactList.handler.sendEmptyMessage(110);
	}
}
