/*
 * Writes, sends and deletes SMS and MMS draft data through the content resolver and the PDU
 * persister. Send calls hand a SendTask or ThreadSendTask to a new thread, and those tasks, like
 * DeleteTask, read this object's context and resolver fields, so both must stay set. MMS paths
 * build a MessageRequest from recipient numbers and persist it to the drafts or inbox URI.
 * updateMessage either saves a new draft or rewrites an existing one in place.
 */
package com.talbenia.contact.mms.data;

import telephony.MmsDrafts;
import telephony.MmsInbox;
import telephony.Sms;
import telephony.SmsConversations;
import telephony.ThreadIds;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.talbenia.contact.mms.pdu.EncodedString;
import com.talbenia.contact.mms.pdu.MessageRequest;
import com.talbenia.contact.mms.pdu.PduAddress;
import com.talbenia.contact.mms.pdu.PduPersister;
import com.talbenia.contact.mms.util.MmsException;
import com.talbenia.contact.mms.util.SmsUtil;
import com.talbenia.contact.mms.util.ContentResolverUtil;

import java.util.HashSet;

public final class MessageSender
{
	private static final String bodyProjection[] = {
			"body"
	};

	Context context;
	ContentResolver resolver;

	public MessageSender(Context context)
	{
		this.context = context;
		this.resolver = context.getContentResolver();
	}

	public final void sendInThread(long l, String s, String as[])
	{
		// Returns at once: the send, and the later removal of type 3 rows in the thread, happen on
		// the new thread, so the caller gets no result or error.
		new Thread(new ThreadSendTask(this, l, s, as)).start();
	}

	public final void sendInThreadToUri(long l, String s, String as[], Uri uri)
	{
		new Thread(new SendTask(this, as, s, l, uri)).start();
	}

	/**
	 * Each number becomes one To entry, and an empty array leaves To unset. The date is stored in
	 * whole seconds, e.g. 12345678 ms becomes 12345.
	 */
	private static MessageRequest buildRequest(String as[])
	{
		MessageRequest messagerequest = new MessageRequest();
		int i = as.length;
		EncodedString recipients[] = null;
		if (i > 0)
		{
			recipients = new EncodedString[i];
			for (int j = 0; j < i; j++)
			{
				recipients[j] = new EncodedString(as[j]);
			}

		}
		if (recipients != null)
		{
			messagerequest.setTo(recipients);
		}
		String s = null;
		if (!TextUtils.isEmpty(s))
		{
			messagerequest.setSubject(new EncodedString(s.toString()));
		}
		messagerequest.setDate(System.currentTimeMillis() / 1000L);
		return messagerequest;
	}

	/**
	 * Returns null when persisting throws, so callers must check for null instead of expecting an
	 * exception.
	 */
	private static Uri sendRequest(PduPersister pdupersister, MessageRequest messagerequest, PduAddress pduaddress)
	{
		Uri uri = null;
		try
		{
			messagerequest.setAddress(pduaddress);
			uri = pdupersister.persist(messagerequest, MmsDrafts.CONTENT_URI);
		}
		catch (MmsException mmsexception) { }
		return uri;
	}

	/**
	 * Clears any address, uses s as the subject and persists into the inbox; returns null on
	 * failure.
	 */
	private static Uri sendToRecipient(PduPersister pdupersister, MessageRequest messagerequest, String s)
	{
		Uri uri = null;
		try
		{
			messagerequest.setAddress((PduAddress)null);
			messagerequest.setSubject(new EncodedString(s));
			uri = pdupersister.persist(messagerequest, MmsInbox.CONTENT_URI);
		}
		catch (MmsException mmsexception) { }
		return uri;
	}

	/**
	 * Persists the request to the inbox, then updates only that row, found by the id parsed from
	 * the returned URI, setting read to 0 and a fixed m_id. Returns null and updates nothing if
	 * persisting failed.
	 */
	public final Uri markRead(String as[], String s)
	{
		PduPersister pdupersister = PduPersister.getInstance(context);
		Uri uri = sendToRecipient(pdupersister, buildRequest(as), s);
		if (uri == null)
		{
			return null;
		}
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("read", Integer.valueOf(0));
		contentvalues.put("m_id", Integer.valueOf(8721));
		ContentResolverUtil.update(resolver, MmsInbox.CONTENT_URI, contentvalues, "_id = ?", new String[] {
				(new StringBuilder(String.valueOf(ContentUris.parseId(uri)))).toString()
		});
		return uri;
	}

	/**
	 * With no URI, a new draft without an address is saved. Otherwise the stored message's address
	 * replaces the argument, and the argument is kept if loading throws. A null address clears the
	 * drafts of the recipients' thread and saves a fresh draft under a new URI. Any other address
	 * rewrites headers and address at the same URI.
	 */
	public final Uri updateMessage(String as[], Uri uri, PduAddress pduaddress)
	{
		PduPersister pdupersister = PduPersister.getInstance(context);
		MessageRequest messagerequest = buildRequest(as);
		if (uri == null)
		{
			uri = sendRequest(pdupersister, messagerequest, (PduAddress)null);
		}
		else
		{
			try
			{
				pduaddress = ((MessageRequest)pdupersister.load(uri)).getAddress();
			}
			catch (MmsException mmsexception)
			{
				mmsexception.printStackTrace();
			}
			if (pduaddress == null)
			{
				// The set drops repeated numbers, so {"a","a"} resolves to the same thread as
				// {"a"}.
				HashSet hashset = new HashSet();
				int i = as.length;
				int j = 0;
				while (j < i)
				{
					String s = as[j];
					hashset.add(s);
					j++;
				}
				long l = ThreadIds.getOrCreateThreadId(context, hashset);
				// Deletion runs in the calling thread and finishes before the new draft is saved.
				deleteThreadMessages(l);
				uri = sendRequest(pdupersister, messagerequest, pduaddress);
			}
			else if (uri != null)
			{
				pdupersister.updateHeaders(uri, messagerequest);
				try
				{
					pdupersister.updateAddress(uri, pduaddress);
				}
				catch (MmsException mmsexception1)
				{
					mmsexception1.printStackTrace();
				}
			}
		}
		return uri;
	}

	/**
	 * Deletes, synchronously, every drafts row whose thread_id matches; the id is concatenated
	 * into the selection as a number.
	 */
	public final void deleteThreadMessages(long l)
	{
		String s = "thread_id = " + l;
		ContentResolver contentresolver = resolver;
		Uri uri = MmsDrafts.CONTENT_URI;
		ContentResolverUtil.delete(contentresolver, uri, s, null);
	}

	/**
	 * Drops the cached snippet for the thread first, then deletes the thread's type 3 rows, which
	 * is the type insertSms writes.
	 */
	public final void deleteMessage(long l)
	{
		SmsUtil.threadSnippets.remove(Long.valueOf(l));
		ContentResolver contentresolver = resolver;
		Uri uri = SmsConversations.CONTENT_URI;
		Uri uri1 = ContentUris.withAppendedId(uri, l);
		ContentResolverUtil.delete(contentresolver, uri1, "type=3", null);
	}

	/**
	 * Same delete as deleteThreadMessages but on a new thread, so it may still be running after
	 * this method returns.
	 */
	public final void deleteThreadMessagesAsync(long l)
	{
		String s = "thread_id = " + l;
		Uri u = MmsDrafts.CONTENT_URI;
		new Thread(new DeleteTask(this, u, s)).start();
	}

	/**
	 * Stores one type 3 row in the SMS provider for the given thread; s is the address and s1 the
	 * body.
	 */
	public final void insertSms(Long long1, String s, String s1)
	{
		ContentValues contentvalues = new ContentValues(3);
		contentvalues.put("thread_id", long1);
		contentvalues.put("body", s1);
		contentvalues.put("address", s);
		contentvalues.put("type", Integer.valueOf(3));
		ContentResolverUtil.insert(resolver, Sms.CONTENT_URI, contentvalues);
	}

	/**
	 * s is the text and s1 the single recipient; the thread id for that one number is found or
	 * created before the send starts.
	 */
	public final void sendSms(String s, String s1)
	{
		HashSet hashset = new HashSet();
		hashset.add(s1);
		long l = ThreadIds.getOrCreateThreadId(context, hashset);
		String as[] = {
				s1
		};
		sendInThread(l, s, as);
	}

}
