/*
 * Reloads the conversation list when the messaging provider changes, or marks the cache stale if
 * the activity is finishing, so the next onStart reloads.
 */
package com.galvovel.contacts.mms;

import android.database.ContentObserver;

import com.talbenia.contact.util.GlobalProperties;

public final class ConversationObserver extends ContentObserver {
	private ConversationListActivity activity;

	public ConversationObserver(ConversationListActivity activity) {
		super(null);
		this.activity = activity;
	}

	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (activity.autoRefresh) {
			if (activity.isFinishing()) {
				GlobalProperties.conversationsChanged = true;
			} else {
				activity.loadConversations();
			}
		}
	}
}
