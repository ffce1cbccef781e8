/*
 * Posted task that hides the letter overlay of ContactsListActivity when it runs.
 */
package com.app.contacts;

final class ContactsListRefreshRunnable implements Runnable {

	private ContactsListActivity activity;

	ContactsListRefreshRunnable(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideLetterOverlay();
	}
}
