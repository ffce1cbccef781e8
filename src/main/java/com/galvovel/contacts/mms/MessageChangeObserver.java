/*
 * Content observer that reloads the conversation's messages asynchronously when the observed data
 * changes, but only while the activity's active flag is set.
 */
package com.galvovel.contacts.mms;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 彩信变更观察器
 * 
 * 
 */
final class MessageChangeObserver extends ContentObserver {
	private ComposeMessageActivity activity;

	public MessageChangeObserver(ComposeMessageActivity activity,
			Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);

		if (activity.active) {
			activity.loadMessagesAsync();
		}
	}
}
