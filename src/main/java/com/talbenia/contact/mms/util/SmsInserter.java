/*
 * Singleton that writes a message into the SMS inbox through the content resolver. getInstance
 * builds it on first call from the application context, so later calls ignore their Context
 * argument. insertInbox inserts a row with only address and body set.
 */
package com.talbenia.contact.mms.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * SmsInserter inserts messages into the SMS inbox.
 *
 */
public final class SmsInserter {

	private ContentResolver resolver;
	private Context context;

	private static SmsInserter instance  = null;

	private SmsInserter(Context context) {
		this.context  = context;
		this.resolver = this.context.getContentResolver();
	}

	public static SmsInserter getInstance(Context ctx) {
		if (instance == null) {
			// Keeping the application context means the singleton holds no reference to the
			// caller's shorter-lived Context.
			instance = new SmsInserter(ctx.getApplicationContext());
		}
		return instance;
	}

	public final void insertInbox(String sender, String text) {
		ContentValues values = new ContentValues();

		values.put("address", sender);
		values.put("body", text);

		Uri uri = Uri.parse("content://sms/inbox");
		resolver.insert(uri, values);
	}

}
