/*
 * Only when contacts are marked ready, initialises the recipient id cache and then starts the
 * asynchronous message load, in that order; otherwise it does nothing.
 */
package com.galvovel.contacts.mms;

import com.talbenia.contact.mms.data.RecipientIdCache;
import com.talbenia.contact.util.GlobalProperties;

final class RecipientCacheRunnable implements Runnable {
	
	private ComposeMessageActivity activity;
	
	RecipientCacheRunnable(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		if (GlobalProperties.contactsReady) {
			RecipientIdCache.init(activity);
			activity.loadMessagesAsync();
		}
	}
	
}
