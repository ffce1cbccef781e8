/*
 * Receives WAP push broadcasts. For MMS pushes it stops the broadcast and hands the intent to a
 * PushTask. The two static helpers query the MMS provider. One maps a pdu's transaction id to a
 * stored message's thread. The other tells whether a message with an acknowledgement's transaction
 * id is already stored.
 */
package com.galvovel.contacts.mms.transcation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.talbenia.contact.mms.pdu.AcknowledgeIndPdu;
import com.talbenia.contact.mms.pdu.GenericPdu;
import com.talbenia.contact.mms.pdu.NotifyIndPdu;
import com.talbenia.contact.mms.pdu.SendReq;
import com.talbenia.contact.mms.util.ContentResolverUtil;

import telephony.MmsProvider;

public class PushReceiver extends BroadcastReceiver {
	
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String type = intent.getType();
		if (action.equals("android.provider.Telephony.WAP_PUSH_RECEIVED")
				&& "application/vnd.wap.mms-message".equals(type)) {
			Log.v("PushReceiver", "Received PUSH Intent: " + intent);
			// Stops this ordered broadcast here, so lower-priority receivers do not also handle
			// the push.
			abortBroadcast();
			(new PushTask(this, context)).execute(new Intent[] { intent });
		}
	}

	static long getThreadIdForPush(Context context, GenericPdu pdu, int messageType) {
		String transactionId;
		// Type 134 reads the id from a NotifyIndPdu; any other type is cast to SendReq.
		if (messageType == 134)
			transactionId = new String(((NotifyIndPdu) pdu).getTransactionId());
		else
			transactionId = new String(((SendReq) pdu).getTransactionId());
		// An id abc gives m_id='abc' AND m_type=128, since sqlEscapeString quotes the id and
		// doubles any single quotes.
		StringBuilder where = new StringBuilder(40);
		where.append("m_id");
		where.append('=');
		where.append(DatabaseUtils.sqlEscapeString(transactionId));
		where.append(" AND ");
		where.append("m_type");
		where.append('=');
		where.append(128);
		Cursor cursor = ContentResolverUtil.query(context.getContentResolver(), MmsProvider.CONTENT_URI,
				new String[] { "thread_id" }, where.toString(), null, null);
		if (cursor != null) {
			try {
				// Only exactly one matching row yields its thread id; no match or several matches
				// give -1.
				if (cursor.getCount() == 1 && cursor.moveToFirst()) {
					return cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}
		return -1L;
	}

	static boolean hasDuplicateMessage(Context context, AcknowledgeIndPdu ackPdu) {
		byte[] transactionId = ackPdu.getTransactionId();
		if (transactionId != null) {
			String[] selectionArgs = { new String(transactionId) };
			// Matches the transaction id against the ct_l column. Any match counts as a duplicate,
			// while a null id or null cursor gives false.
			Cursor cursor = ContentResolverUtil.query(context.getContentResolver(),
					MmsProvider.CONTENT_URI, new String[] { "_id" }, "ct_l = ?", selectionArgs, null);
			if (cursor != null)
				try {
					int count = cursor.getCount();
					if (count > 0)
						return true;
				} finally {
					cursor.close();
				}
		}
		return false;
	}

}
