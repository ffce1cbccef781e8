package com.galvovel.contacts.mms.transcation;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.talbenia.contact.mms.util.ContentResolverUtil;
import com.talbenia.contact.mms.util.MmsException;
import com.talbenia.contact.mms.util.SmsUtil;

import java.util.ArrayList;

import telephony.SmsOutbox;

/**
 * 短信发送: 每个收件人一条发件箱记录, 由SmsManager分段发出. 发送结果回到SmsReceiver
 * (再到SmsReceiverService), 送达报告回到MessageStatusReceiver.
 */
public class SmsSendTransaction implements SendTransaction {

	/** Action of the sent intent; SmsReceiverService moves the row to sent or failed. */
	public static final String MESSAGE_SENT_ACTION = "com.talbenia.contact.mms.transcation.MESSAGE_SENT";

	static final String MESSAGE_STATUS_RECEIVED_ACTION = "com.talbenia.contact.mms.transcation.MessageStatusReceiver.MESSAGE_STATUS_RECEIVED";

	private final Context context;
	private final String[] dests;
	private final String body;
	private final long threadId;

	public SmsSendTransaction(Context context, String[] dests, String body, long threadId) {
		this.context = context;
		this.dests = dests;
		this.body = body;
		this.threadId = threadId;
	}

	@Override
	public void send(long threadId) throws MmsException {
		if (dests == null || dests.length == 0 || TextUtils.isEmpty(body)) {
			throw new MmsException("No recipient or empty message");
		}
		for (String dest : dests) {
			ContentValues values = new ContentValues(7);
			values.put("address", dest);
			values.put("body", body);
			values.put("date", Long.valueOf(System.currentTimeMillis()));
			values.put("read", Integer.valueOf(1));
			values.put("type", Integer.valueOf(4));
			values.put("thread_id", Long.valueOf(threadId));
			values.put("status", Integer.valueOf(-1));
			Uri uri = ContentResolverUtil.insert(context.getContentResolver(), SmsOutbox.CONTENT_URI, values);
			if (uri == null) {
				throw new MmsException("Cannot store the message to " + dest);
			}
			sendOne(dest, uri);
		}
	}

	@Override
	public void sendFromUri(Uri uri) throws MmsException {
		if (uri == null || dests == null || dests.length == 0 || TextUtils.isEmpty(body)) {
			throw new MmsException("Nothing to resend");
		}
		// The stored row goes back to the outbox and is sent again as it is.
		if (!SmsUtil.updateMessageType(context, uri, 4)) {
			throw new MmsException("Cannot move " + uri + " to the outbox");
		}
		sendOne(dests[0], uri);
	}

	private void sendOne(String dest, Uri uri) {
		SmsManager manager = SmsManager.getDefault();
		ArrayList<String> parts = manager.divideMessage(body);
		int count = parts.size();
		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(count);
		ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>(count);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
		for (int i = 0; i < count; i++) {
			Intent sent = new Intent(MESSAGE_SENT_ACTION, uri, context, SmsReceiver.class);
			// Only the last part's result finishes the message.
			sent.putExtra("SendNextMsg", i == count - 1);
			sentIntents.add(PendingIntent.getBroadcast(context, i, sent, flags));
			if (i == count - 1) {
				Intent status = new Intent(MESSAGE_STATUS_RECEIVED_ACTION, uri, context, MessageStatusReceiver.class);
				deliveryIntents.add(PendingIntent.getBroadcast(context, 0, status, flags));
			} else {
				deliveryIntents.add(null);
			}
		}
		if (count > 1) {
			manager.sendMultipartTextMessage(dest, null, parts, sentIntents, deliveryIntents);
		} else {
			manager.sendTextMessage(dest, null, body, sentIntents.get(0), deliveryIntents.get(0));
		}
	}
}
