package com.galvovel.contacts.mms.transcation;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.talbenia.contact.mms.pdu.AcknowledgeIndPdu;
import com.talbenia.contact.mms.pdu.GenericPdu;
import com.talbenia.contact.mms.pdu.PduHeaders;
import com.talbenia.contact.mms.pdu.PduParser;
import com.talbenia.contact.mms.pdu.PduPersister;
import com.talbenia.contact.mms.util.ContentResolverUtil;
import com.talbenia.contact.mms.util.MmsException;

import telephony.MmsInbox;

/**
 * 处理WAP PUSH彩信: 彩信通知存入收件箱(点击后下载), 送达报告和已读报告存入原信息的会话
 */
final class PushTask extends AsyncTask<Intent, Void, Void> {

	private final PushReceiver receiver;
	private final Context context;

	PushTask(PushReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Intent... intents) {
		byte[] data = intents[0].getByteArrayExtra("data");
		GenericPdu pdu = new PduParser(data).parse();
		if (pdu == null) {
			Log.e("PushTask", "Invalid PUSH data");
			return null;
		}
		PduPersister persister = PduPersister.getInstance(context);
		int type = pdu.getMessageType();
		try {
			switch (type) {
			case PduHeaders.MESSAGE_TYPE_DELIVERY_IND:
			case PduHeaders.MESSAGE_TYPE_READ_ORIG_IND:
				long threadId = PushReceiver.getThreadIdForPush(context, pdu, type);
				if (threadId == -1L) {
					break;
				}
				Uri uri = persister.persist(pdu, MmsInbox.CONTENT_URI);
				ContentValues values = new ContentValues(1);
				values.put("thread_id", Long.valueOf(threadId));
				ContentResolverUtil.update(context.getContentResolver(), uri, values, null, null);
				break;
			case PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND:
				if (!PushReceiver.hasDuplicateMessage(context, (AcknowledgeIndPdu) pdu)) {
					persister.persist(pdu, MmsInbox.CONTENT_URI);
				}
				break;
			default:
				Log.e("PushTask", "Received unrecognized PDU: " + type);
				return null;
			}
		} catch (MmsException e) {
			Log.e("PushTask", "Failed to save the data from PUSH: type=" + type, e);
			return null;
		}
		context.sendBroadcast(new Intent(TransactionService.TRANSACTION_COMPLETED_ACTION));
		return null;
	}
}
