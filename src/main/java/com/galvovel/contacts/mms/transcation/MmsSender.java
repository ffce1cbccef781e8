package com.galvovel.contacts.mms.transcation;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talbenia.contact.mms.pdu.GenericPdu;
import com.talbenia.contact.mms.pdu.MessageRequest;
import com.talbenia.contact.mms.pdu.PduPersister;
import com.talbenia.contact.mms.util.ContentResolverUtil;
import com.talbenia.contact.mms.util.MmsException;

import telephony.MmsOutbox;

/**
 * 发送一条已保存的彩信: 移到发件箱, 再交给TransactionService发往彩信中心
 */
public class MmsSender {

	private final Context context;
	private final Uri uri;

	public MmsSender(Context context, Uri msgUri) {
		this.context = context;
		this.uri = msgUri;
	}

	public Uri getUri() {
		return uri;
	}

	/**
	 * Sends the message this sender was made for. threadId is the conversation it belongs to.
	 */
	public void send(long threadId) throws MmsException {
		send(uri);
	}

	/**
	 * Sends (or resends) the stored m-send-req at msgUri, e.g. content://mms/drafts/5 or
	 * content://mms/5.
	 */
	public void send(Uri msgUri) throws MmsException {
		if (msgUri == null) {
			throw new MmsException("No message to send");
		}
		PduPersister persister = PduPersister.getInstance(context);
		GenericPdu pdu = persister.load(msgUri);
		if (!(pdu instanceof MessageRequest)) {
			throw new MmsException("Not a message to send: " + msgUri);
		}
		Uri outbox = persister.move(msgUri, MmsOutbox.CONTENT_URI);
		ContentValues values = new ContentValues(2);
		// Date in seconds, like the pdu table.
		values.put("date", Long.valueOf(System.currentTimeMillis() / 1000L));
		values.putNull("resp_st");
		ContentResolverUtil.update(context.getContentResolver(), outbox, values, null, null);

		Intent intent = new Intent(context, TransactionService.class);
		intent.putExtra("uri", outbox.toString());
		intent.putExtra("type", TransactionService.TYPE_SEND);
		context.startService(intent);
	}
}
