/*
 * Reads and changes SMS and MMS data through the content resolver. It builds conversation
 * summaries with merged SMS and MMS unread counts, lists a thread's messages as one sorted list,
 * finds a thread from recipient numbers, reads MMS part text and images, deletes messages, and
 * updates read, box type and MMS status fields. Several queries place a whole SELECT tail in the
 * projection and end it with "--", so clauses the provider appends are commented out. Type-3
 * (draft) rows are cached in the static maps threadSnippets and mmsByThread rather than listed;
 * these maps outlive instances and are filled only where a thread has no entry yet.
 */
package com.talbenia.contact.mms.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.talbenia.contact.mms.data.RecipientIdCache;
import com.talbenia.contact.mms.model.Conversation;
import com.talbenia.contact.mms.model.MmsSmsMessageInfo;
import com.talbenia.contact.mms.model.Part;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import telephony.MmsProvider;
import telephony.MmsSms;
import telephony.Sms;

/**
 * 短信、彩信基础工具类
 * 主要提供了获取会话列表，获取消息列表，根据联系人获取会话，获取草稿消息，删除消息，读取彩信内容等方法
 */
public final class SmsUtil {

	/** 会话对应的草稿箱彩信信息 */
	public static Map mmsByThread = new HashMap();
	
	/** 会话对应的草稿箱文本信息 */
	public static Map threadSnippets = new HashMap();

	/** 存储包含有草稿箱信息的会话id */
	private static List threadIds = new ArrayList();

	private static long lastUpdateTime = 0;

	private Context context;

	private ContentResolver resolver;

	/**
	 * All resolver queries and updates made by the instance methods use this context's
	 * ContentResolver.
	 */
	public SmsUtil(Context context) {
		this.context = context;
		resolver = context.getContentResolver();
	}

	/**
	 * 获取会话列表
	 * 
	 * @return 会话的list
	 */
	public final List getConversations() {
		// Keys are Integer thread ids; values are SMS plus MMS unread counts for that thread.
		Map unreadCounts = new HashMap();
		// The projection carries its own FROM, WHERE and GROUP BY, so each row is a thread id and
		// its number of unread SMS.
		Cursor c = resolver.query(Sms.CONTENT_URI,
				new String[] { " thread_id,count(*) from sms where read = 0 group by thread_id -- " }, null,
				null, null);
		if (c != null) {
			while (c.moveToNext()) {
				int threadId = c.getInt(0);
				int unreadCount = c.getInt(1);
				unreadCounts.put(threadId, unreadCount);
			}
			c.close();
		}
		// MMS unread counts from the pdu table are added onto the SMS counts. For example, 2
		// unread SMS and 1 unread MMS in the same thread give 3.
		c = resolver.query(MmsProvider.CONTENT_URI,
				new String[] { " thread_id,count(*) from pdu where read = 0 group by thread_id -- " }, null,
				null, null);
		if (c != null) {
			while (c.moveToNext()) {
				int threadId = c.getInt(0);
				int unreadCount = c.getInt(1);
				if (unreadCounts.containsKey(threadId)) {
					unreadCounts.put(threadId, (Integer) unreadCounts.get(threadId) + unreadCount);
				} else {
					unreadCounts.put(threadId, unreadCount);
				}
			}
			c.close();
		}
		// Refreshes threadIds and fills any missing draft snippets before the thread list is
		// built.
		loadThreadCache();
		List conversations = new ArrayList();
		Uri uri = Uri.parse("content://sms");
		// Reads raw rows from the threads table, newest first, skipping threads whose date is
		// null.
		c = resolver.query(uri, new String[] { " * from threads where date not null order by date desc --" },
				null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				int threadId = c.getInt(c.getColumnIndex("_id"));
				String snippet = c.getString(c.getColumnIndex("snippet"));
				String snippet_cs = c.getString(c.getColumnIndex("snippet_cs"));
				String latestDate = c.getString(c.getColumnIndex("date"));
				int count = c.getInt(c.getColumnIndex("message_count"));
				String ids = c.getString(c.getColumnIndex("recipient_ids"));
				int read = c.getInt(c.getColumnIndex("read"));
				int attachemnt = c.getInt(c.getColumnIndex("has_attachment"));

				Conversation conv = new Conversation();
				conv.setThreadId((long) threadId);
				conv.setDate(latestDate);
				conv.setMsgCount(count);
				conv.setSnippetCs(snippet_cs);
				// When snippet_cs is "106", the snippet is re-decoded: its characters are turned
				// back into ISO-8859-1 bytes, and those bytes are read as UTF-8.
				if("106".equals(snippet_cs)){
					try {
						snippet = new String(snippet.getBytes("iso-8859-1"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				conv.setSnippet(snippet);
				conv.setHasAttachment(attachemnt);
				conv.setRecipientIds(ids);
				conv.setRecipientList(RecipientIdCache.getRecipients(ids));
				// The unread count is set only when the thread row is marked unread and an unread
				// count was found above. Otherwise the Conversation keeps its default.
				if (read == 0) {
					if (Integer.valueOf(threadId) != null && unreadCounts.containsKey(Integer.valueOf(threadId))) {
						conv.setUnreadMsgCount((Integer) unreadCounts.get(Integer.valueOf(threadId)));
					}
				}
				conversations.add(conv);
			}
			c.close();
		}
		return conversations;
	}

	/**
	 * 根据ID获取会话
	 * 
	 * @param id
	 *            会话id
	 * @return 会话，未找到时为null
	 */
	public final Conversation getConversation(long id) {
		Conversation conversation = null;
		Uri uri = Uri.parse("content://sms");
		// The id is concatenated into the threads query, and only the first matching row is used.
		// Null is returned when no row matches.
		Cursor c = resolver.query(uri, new String[] { " * from threads where _id = " + id + " order by date desc --" },
				null, null, null);
		if (c != null) {
			// The recipient cache is initialised before recipient ids are resolved. Unlike
			// getConversations, the snippet is not re-decoded and no unread count is set.
			RecipientIdCache.init(context);
			if (c.moveToFirst()) {
				int threadId = c.getInt(c.getColumnIndex("_id"));
				String snippet = c.getString(c.getColumnIndex("snippet"));
				String snippet_cs = c.getString(c.getColumnIndex("snippet_cs"));
				String latestDate = c.getString(c.getColumnIndex("date"));
				int count = c.getInt(c.getColumnIndex("message_count"));
				String ids = c.getString(c.getColumnIndex("recipient_ids"));
				c.getInt(c.getColumnIndex("read"));
				int attachemnt = c.getInt(c.getColumnIndex("has_attachment"));

				Conversation conv = new Conversation();
				conv.setThreadId((long) threadId);
				conv.setDate(latestDate);
				conv.setMsgCount(count);
				conv.setSnippet(snippet);
				conv.setSnippetCs(snippet_cs);
				conv.setHasAttachment(attachemnt);
				conv.setRecipientIds(ids);
				conv.setRecipientList(RecipientIdCache.getRecipients(ids));
				conversation = conv;
			}
			c.close();
		}
		return conversation;
	}

	/**
	 * 获取所有的短信和彩信
	 * 
	 * @param threadId
	 *            会话id
	 * @return 短信和彩信的列表
	 */
	public final List getMessages(Long threadId) {
		List messages = new ArrayList();

		// 短信
		Uri uri = Uri.parse("content://sms");
		// SMS rows for the thread, newest first. Date is read as a long and used as-is.
		Cursor cursor = resolver.query(uri, null, " thread_id = ?", new String[] { "" + threadId }, " date desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long date = cursor.getLong(cursor.getColumnIndex("date"));
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				String body = cursor.getString(cursor.getColumnIndex("body"));
				String address = cursor.getString(cursor.getColumnIndex("address"));
				MmsSmsMessageInfo message = new MmsSmsMessageInfo();
				message.setId(id);
				message.setBody(body);
				message.setDate(date);
				// A value of 0 marks an SMS; MMS entries below use 1.
				message.setMmsSms(0);
				message.setRecipientNumber(address);
				message.setType(type);
				message.setStatus(status);
				message.isLocalSend = false;
				// Type-3 SMS rows are left out of the result. Because rows come newest first, the
				// newest body is cached, and only if the thread has no snippet yet.
				if (message.getType() == 3) {
					if (!threadSnippets.containsKey(threadId)) {
						threadSnippets.put(threadId, body);
					}
				} else {
					messages.add(message);
				}
			}
			cursor.close();
		}

		// 彩信
		uri = Uri.parse("content://mms");
		// Joins pdu with part, so each MMS yields one row per part. The mmsIds map groups these
		// rows back into a single message keyed by mid.
		cursor = resolver.query(uri, new String[] {
				" pdu.resp_st,part._id,part.mid,pdu.msg_box,pdu.date,pdu.sub,part.ct,part.text from pdu,part where pdu._id = part.mid and pdu.thread_id = "
						+ threadId + " order by pdu.date desc -- " }, null, null, null);
		if (cursor != null) {
			Map mmsIds = new HashMap();
			while (cursor.moveToNext()) {
				long date = cursor.getLong(cursor.getColumnIndex("date"));
				String subject = cursor.getString(cursor.getColumnIndex("sub"));
				if(!TextUtils.isEmpty(subject)){
					try {
						// A non-empty subject is re-decoded from ISO-8859-1 bytes as UTF-8, the
						// same way as thread snippets.
						subject = new String(subject.getBytes("iso-8859-1"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				int type = cursor.getInt(cursor.getColumnIndex("msg_box"));
				int pduId = cursor.getInt(cursor.getColumnIndex("mid"));
				int partId = cursor.getInt(cursor.getColumnIndex("_id"));
				String contentType = cursor.getString(cursor.getColumnIndex("ct"));
				String text = cursor.getString(cursor.getColumnIndex("text"));
				int respStatus = cursor.getInt(cursor.getColumnIndex("resp_st"));
				MmsSmsMessageInfo message = null;
				if (mmsIds.containsKey(pduId)) {
					message = (MmsSmsMessageInfo) mmsIds.get(pduId);
				} else {
					message = new MmsSmsMessageInfo();
					// The pdu date is multiplied by 1000 so it is on the same scale as the SMS
					// dates in the same list.
					message.setDate(date * 1000);
					message.setBody(subject);
					message.setType(type);
					message.setMmsSms(1);
					message.setMid(pduId);
					message.setDownloaded(true);
					message.setStatus(respStatus);
					messages.add(message);
					mmsIds.put(pduId, message);
				}

				Part part = new Part();
				part.setPartId(partId);
				part.setPartCt(contentType);
				// A null or empty part text is stored as "".
				part.setPartText(TextUtils.isEmpty(text) ? "" : text);
				part.setMid(pduId);
				message.getParts().add(part);

				// For type-3 MMS, the first such message seen is cached per thread and then
				// removed from the list. Later part rows of the same message are still attached to
				// it, and the repeated remove finds nothing.
				if (message.getType() == 3) {
					if (!mmsByThread.containsKey(threadId)) {
						mmsByThread.put(threadId, message);
					}
					messages.remove(message);
				}
			}
			cursor.close();
		}

		// 接收彩信下载地址
		uri = Uri.parse("content://mms/inbox");
		// Inbox rows with msg_box 1 and no m_id become entries marked not downloaded. Each carries
		// its content location, size and expiry instead of parts.
		String sele = " thread_id = " + threadId + " and msg_box = 1 and m_id is null ";
		cursor = resolver.query(uri, null, sele, null, null);
		while (cursor.moveToNext()) {
			String da = cursor.getString(cursor.getColumnIndex("ct_l"));
			long size = cursor.getLong(cursor.getColumnIndex("m_size"));
			long exp = cursor.getLong(cursor.getColumnIndex("exp"));
			long date = cursor.getLong(cursor.getColumnIndex("date"));
			int type = cursor.getInt(cursor.getColumnIndex("msg_box"));
			int mid = cursor.getInt(cursor.getColumnIndex("_id"));
			MmsSmsMessageInfo message = new MmsSmsMessageInfo();
			message.setDate(date * 1000);
			message.setMid(mid);
			message.setType(type);
			message.setMmsExp(exp);
			message.setMmsSize(size);
			message.setMmscontentLocation(da);
			message.setMmsSms(1);
			message.setDownloaded(false);
			messages.add(message);
		}
		cursor.close();
		// Orders the merged SMS, MMS and not-yet-downloaded entries with DateComparator.
		Collections.sort(messages, new DateComparator(this));
		return messages;
	}

	/**
	 * 获得会话的草稿彩信
	 * 
	 * @param threadId
	 *            会话id
	 * @return 彩信
	 */
	public static MmsSmsMessageInfo getFailedMessage(long threadId) {
		// Returns the MMS cached for the thread by getMessages. If none is cached, it returns a
		// new empty MmsSmsMessageInfo, never null.
		MmsSmsMessageInfo m = new MmsSmsMessageInfo();
		if (mmsByThread.containsKey(Long.valueOf(threadId))) {
			m = (MmsSmsMessageInfo) mmsByThread.get(Long.valueOf(threadId));
		}
		return m;
	}

	/**
	 * 通过收件人列表获取会话ID
	 * 
	 * @param recipients
	 *            收件人列表
	 * @return 会话ID，未找到时为0
	 */
	public final long getThreadIdForRecipients(List recipients) {
		long tid = 0;
		StringBuilder recipientIds = new StringBuilder();
		int recipientCount = 0;
		// For each number, the cached addresses are scanned. The id of the first address that ends
		// with the normalized number is appended, with a leading space.
		for (String tmpNumber : (List<String>) recipients) {
			if (!RecipientIdCache.addressesLoaded) {
				RecipientIdCache.init(context);
			}
			Map addressById = RecipientIdCache.getInstance().addressById;
			Iterator iterator = addressById.entrySet().iterator();
			while ( iterator.hasNext()) {
				Map.Entry addressMap = (Map.Entry)iterator.next();
				String phoneNum = (String) addressMap.getValue();
				Long id = (Long) addressMap.getKey();
				// This is a suffix match. For example, a stored "+8612345" matches the input
				// "12345", since normalizing "12345" leaves "12345".
				if (phoneNum.endsWith(normalizeNumber(tmpNumber))) {
					recipientIds.append(" " + id);
					recipientCount++;
					break;
				}
			}
		}
		// The threads table is queried only when every recipient matched an address. Otherwise 0
		// is returned.
		if (recipientCount == recipients.size()) {
			if (recipientIds.length() > 0) {
				// Drops the leading space. For example, " 3 7" becomes "3 7".
				recipientIds.deleteCharAt(0);
			}
			Uri uri = Uri.parse("content://sms");
			// recipient_ids must equal the built string exactly, so ids appear in the order of the
			// recipients list.
			String sele = " _id from threads where recipient_ids = '" + recipientIds.toString() + "' --";
			Cursor cursor = resolver.query(uri, new String[] { sele }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				tid = cursor.getLong(0);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return tid;
	}

	/**
	 * 联系方式编码
	 * 
	 * @param phone 电话号码
	 * @return 去除国家码和拨号前缀后的号码
	 */
	public static String normalizeNumber(String phone) {
		// A null input returns null.
		String r = null;
		if (phone == null) {
			return r;
		}
		StringBuffer sb = new StringBuffer(phone);
		// A leading '+' is removed first, so "+86123" becomes "86123".
		if (sb.length() > 0 && sb.charAt(0) == '+') {
			sb.deleteCharAt(0);
		}
		if (sb.length() > 0) {
			// A leading "86" is removed only when at least one more character follows. "86123"
			// becomes "123", while "86" stays unchanged.
			if (sb.charAt(0) == '8' && sb.length() > 2 && sb.charAt(1) == '6') {
				sb.delete(0, 2);
			}
			String tmpNumber = sb.toString();
			// At most one of these prefixes is removed, checked in this order. Only the first
			// match is stripped.
			if (tmpNumber.startsWith("0086")) {
				tmpNumber = tmpNumber.substring(4);
			} else if (tmpNumber.startsWith("17951")) {
				tmpNumber = tmpNumber.substring(5);
			} else if (tmpNumber.startsWith("17911")) {
				tmpNumber = tmpNumber.substring(5);
			} else if (tmpNumber.startsWith("12593")) {
				tmpNumber = tmpNumber.substring(5);
			} else if (tmpNumber.startsWith("17909")) {
				tmpNumber = tmpNumber.substring(5);
			} else if (tmpNumber.startsWith("12520")) {
				tmpNumber = tmpNumber.substring(5);
			}
			// The remainder goes through PhoneNumberUtils.formatNumber, and then every hyphen is
			// removed from the formatted text.
			String temp = PhoneNumberUtils.formatNumber(tmpNumber);
			if(temp.contains("-")){
				temp = temp.replaceAll("-","");
			}
			r = temp;
		} else {
			// Reached when the input was empty or only "+". The result is then "".
			r = sb.toString();
		}
		return r;
	}
	
	/**
	 * 读取彩信中的文本信息
	 * 
	 * @param context 上下文
	 * @param partId 信息部分id
	 * @return 读取的文本信息
	 */
	public static String readPartText(Context context, int partId) {
		// 得到附件 路径
		Uri partURI = Uri.parse("content://mms/part/" + partId);
		// The part is read as UTF-8 line by line. readLine drops the line terminators and none are
		// added back, so "a\nb" comes out as "ab".
		InputStream is = null;
		StringBuilder sb = new StringBuilder();
		try {
			is = context.getContentResolver().openInputStream(partURI);
			if (is != null) {
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				BufferedReader reader = new BufferedReader(isr);
				String temp = reader.readLine();
				while (temp != null) {
					sb.append(temp);
					temp = reader.readLine();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// After an IOException, the text read so far is returned, which may be partial or
			// empty. A null stream also yields "".
			Log.v("SmsUtil", "读取附件异常" + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.v("SmsUtil", "读取附件异常" + e.getMessage());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 读取彩信中的图片信息
	 * 
	 * @param context 上下文
	 * @param partId 信息部分id
	 * @return 读取的图片信息
	 */
	public static Bitmap readPartBitmap(Context context, int partId) {
		Bitmap bitmap = null;
		Uri partURI = Uri.parse("content://mms/part/" + partId);
		InputStream is = null;
		try {
			is = context.getContentResolver().openInputStream(partURI);
			// decodeStream returns null for data it cannot decode. An IOException also leaves the
			// result null.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			Log.v("SmsUtil", "读取图片异常" + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.v("SmsUtil", "读取图片异常" + e.getMessage());
				}
			}
		}
		return bitmap;
	}

	/**
	 * 加载含有草稿的会话缓存，并且将草稿内容缓存
	 */
	private void loadThreadCache() {
		// Only threadIds is cleared here. threadSnippets keeps earlier entries, so an already
		// cached snippet for a thread is not replaced.
		threadIds.clear();
		// Type-3 SMS rows are ordered newest first, so the first body seen per thread is the
		// newest.
		Cursor c = resolver.query(Sms.CONTENT_URI, new String[] { "thread_id", "body" }, " type = 3 ",
				null, " date desc");
		if (c != null) {
			while (c.moveToNext()) {
				Long threadId = c.getLong(0);
				String snippet = c.getString(1);
				if (!threadIds.contains(threadId)) {
					threadIds.add(threadId);
				}
				if (!threadSnippets.containsKey(threadId)) {
					threadSnippets.put(threadId, snippet);
				}
			}
			c.close();
		}
		// Type-3 MMS rows add their thread id. Where a thread still has no snippet, the subject,
		// re-decoded from ISO-8859-1 to UTF-8, is cached.
		c = resolver.query(MmsProvider.CONTENT_URI, new String[] { "thread_id", "sub" }, " msg_box = 3 ",
				null, " date desc");
		if (c != null) {
			while (c.moveToNext()) {
				Long threadId = c.getLong(0);
				if (!threadIds.contains(threadId)) {
					threadIds.add(threadId);
				}
				String subject = c.getString(c.getColumnIndex("sub"));
				if(!TextUtils.isEmpty(subject)){
					try {
						subject = new String(subject.getBytes("iso-8859-1"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (!threadSnippets.containsKey(threadId)) {
					threadSnippets.put(threadId, subject);
				}
			}
			c.close();
		}
	}
	
	/**
	 * 删除会话下的所有短信、彩信
	 * 
	 * @param threadId
	 *            会话id
	 * @return 是否删除成功
	 */
	public final boolean deleteThread(long threadId) {
		long start = System.currentTimeMillis();
		// Deletes through the conversations URI with simple=true, using a thread_id selection. The
		// two log lines time the URI build and the delete.
		Uri uri = MmsSms.CONVERSATIONS_URI.buildUpon().appendQueryParameter("simple", "true").build();
		Log.v("messageInfo", "buildUpon time...." + (System.currentTimeMillis() - start));
		start = System.currentTimeMillis();
		int delCount = resolver.delete(uri, " thread_id = " + threadId, null);
		Log.v("messageInfo", "delete time...." + (System.currentTimeMillis() - start));
		// Returns true when at least one row was deleted.
		return delCount != 0;
	}

	/**
	 * 删除短信
	 * 
	 * @param smsId
	 *            短信id
	 * @return 是否删除短信成功
	 */
	public final boolean deleteSms(int smsId) {
		String selection = " _id = " + smsId;
		// Returns true only when the provider reports at least one SMS row deleted.
		int delCount = resolver.delete(Sms.CONTENT_URI, selection, null);
		if (delCount > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 删除彩信
	 * 
	 * @param mmsId
	 *            彩信id
	 * @return 是否删除彩信成功
	 */
	public final boolean deleteMms(int mmsId) {
		String selection = " _id = " + mmsId;
		// Returns true only when the provider reports at least one pdu row deleted.
		int delCount = resolver.delete(MmsProvider.CONTENT_URI, selection, null);
		if (delCount > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 标志短信、彩信已读
	 * 
	 * @param threadId
	 *            会话id，为0时标志所有会话
	 */
	public final void markThreadRead(long threadId) {
		// A threadId of 0 adds no thread filter, so every unread SMS and MMS is marked read. The
		// same selection is used for both tables.
		String selection = "( read = 0 )";
		if (threadId != 0) {
			selection += (" and thread_id = " + threadId);
		}
		ContentValues values = new ContentValues();
		values.put("read", 1);
		resolver.update(Sms.CONTENT_URI, values, selection, null);
		resolver.update(MmsProvider.CONTENT_URI, values, selection, null);
	}

	/**
	 * 根据短信id标志短信已读
	 * 
	 * @param id 短信id
	 */
	public final void markSmsRead(int id) {
		// The read = 0 condition means rows that are already read are not rewritten.
		String selection = "( read = 0 ) and _id = " + id;
		ContentValues values = new ContentValues();
		values.put("read", 1);
		resolver.update(Sms.CONTENT_URI, values, selection, null);
	}

	/**
	 * 根据彩信id标志彩信已读
	 * 
	 * @param id 彩信id
	 */
	public final void markMmsRead(int id) {
		String selection = "( read = 0 ) and _id = " + id;
		ContentValues values = new ContentValues();
		values.put("read", 1);
		resolver.update(MmsProvider.CONTENT_URI, values, selection, null);
	}

	/**
	 * 获取彩信的状态
	 * 
	 * @param uri
	 *            uri
	 * @return 彩信状态
	 */
	public final int getMmsStatus(Uri uri) {
		Cursor cursor = ContentResolverUtil.query(context.getContentResolver(), uri,
				new String[] { "st" }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					int status = cursor.getInt(0);
					// Clears the bit with value 4 from the stored status. For example, 6 becomes
					// 2. The finally block closes the cursor even on this return.
					return status & ~4;
				}
			} finally {
				cursor.close();
			}
		}
		// Returned when the cursor is null or has no row.
		return 128;
	}

	/**
	 * 设置彩信状态
	 * 
	 * @param uri
	 *            uri
	 * @param status
	 *            状态
	 */
	public final void setMmsStatus(Uri uri, int status) {
		ContentValues values = new ContentValues(1);
		values.put("st", status);
		ContentResolverUtil.update(context.getContentResolver(), uri, values, null, null);
	}

	/**
	 * 更新消息类型
	 * 
	 * @param context 上下文
	 * @param uri 更新URI
	 * @param boxId 箱ID
	 * @return 是否更新成功
	 *         成功标志：更新成功，并且指定了有效的消息类型 失败标志：更新失败，或者指定非法的消息类型
	 */
	public static boolean updateMessageType(Context context, Uri uri, int boxId) {
		boolean isSuccess = false;
		if (uri != null) {
			boolean markRead;
			boolean markUnread;
			// Boxes 1 and 3 only change type. Boxes 2 and 4 also set read to 1, and boxes 5 and 6
			// set read to 0.
			switch (boxId) {
			case 1:
			case 3:
				markRead = false;
				markUnread = false;
				break;

			case 2:
			case 4:
				markRead = true;
				markUnread = false;
				break;

			case 5:
			case 6:
				markRead = false;
				markUnread = true;
				break;

			default:
				// Any other box id returns false without updating anything.
				return isSuccess;
			}
			ContentValues values = new ContentValues(3);
			values.put("type", boxId);
			if (markUnread) {
				values.put("read", 0);
			} else if (markRead) {
				values.put("read", 1);
			}
			int count = ContentResolverUtil.update(context.getContentResolver(), uri, values, null, null);
			// Success requires exactly one updated row. A null uri also returns false.
			if (1 == count) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

}
