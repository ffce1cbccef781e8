/*
 * Async query callback that turns a combined SMS/MMS cursor for one conversation into a
 * date-sorted list of MmsSmsMessageInfo. It stores that list in the activity's messages field and
 * signals the activity's messageHandler with code 1. Each row is handled by its transport_type:
 * every SMS row becomes one item, an MMS row without m_id becomes an undownloaded item, and MMS
 * rows with m_id are grouped by their mid column, with each row adding one Part to a single item.
 */
package com.galvovel.contacts.mms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.talbenia.contact.mms.model.MmsSmsMessageInfo;
import com.talbenia.contact.mms.model.Part;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取会话消息的异步类
 * 
 * 
 */
final class ConversationQueryHandler extends AsyncQueryHandler {
	private ComposeMessageActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param contentResolver
	 *            内容解析类实例
	 */
	public ConversationQueryHandler(ComposeMessageActivity activity,
			ContentResolver contentResolver) {
		super(contentResolver);
		this.activity = activity;
	}

	@Override
	protected final void onQueryComplete(final int token, final Object cookie,
			final Cursor cursor) {
		switch (token) {
		// Only token 9527 is handled; other tokens are ignored.
		case 9527: // 查询会话中的短信和彩信
			List<MmsSmsMessageInfo> datas = new ArrayList<MmsSmsMessageInfo>();

			// Maps an MMS id to its item, so several part rows of one message merge into one
			// entry.
			Map<Integer, MmsSmsMessageInfo> hash = new HashMap<Integer, MmsSmsMessageInfo>();

			// A null cursor still yields an empty list that is stored and signalled.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String transportType = cursor.getString(cursor
							.getColumnIndex("transport_type"));

					if ("sms".equals(transportType)) {
						// 时间

						long dataLong = cursor.getLong(cursor
								.getColumnIndex("date"));
						int id = cursor.getInt(cursor.getColumnIndex("_id"));
						int status = cursor.getInt(cursor
								.getColumnIndex("status"));
						int type = cursor.getInt(cursor.getColumnIndex("type"));

						String body = cursor.getString(cursor
								.getColumnIndex("body"));
						String number = cursor.getString(cursor
								.getColumnIndex("address"));

						MmsSmsMessageInfo info = new MmsSmsMessageInfo();
						info.setId(id);
						info.setBody(body);
						// SMS dates are stored as read, while MMS dates below are multiplied by
						// 1000, so the comparator sorts both on one scale.
						info.setDate(dataLong);
						info.setMmsSms(0);
						info.setRecipientNumber(number);
						info.setType(type);
						info.setStatus(status);
						info.isLocalSend = false;

						datas.add(info);

					} else if ("mms".equals(transportType)) {

						String mid = cursor.getString(cursor
								.getColumnIndex("m_id"));

						// A null m_id marks an MMS that has not been downloaded. The item keeps
						// the content location, size and expiry needed to fetch it later, and its
						// _id is used as mid.
						if (mid == null) {
							String url = cursor.getString(cursor
									.getColumnIndex("ct_l"));
							long size = cursor.getLong(cursor
									.getColumnIndex("m_size"));
							long exp = cursor.getLong(cursor
									.getColumnIndex("exp"));
							long date = cursor.getLong(cursor
									.getColumnIndex("date"));
							int msg_box = cursor.getInt(cursor
									.getColumnIndex("msg_box"));
							int id = cursor
									.getInt(cursor.getColumnIndex("_id"));

							MmsSmsMessageInfo info = new MmsSmsMessageInfo();
							// 时间数据要乘以1000
							info.setDate(date * 1000);
							info.setMid(id);
							info.setType(msg_box);
							info.setMmsExp(exp);
							info.setMmsSize(size);
							info.setMmscontentLocation(url);
							info.setMmsSms(1);
							info.setDownloaded(false);
							datas.add(info);
						} else {

							long date = cursor.getLong(cursor
									.getColumnIndex("date"));
							String sub = cursor.getString(cursor
									.getColumnIndex("sub"));

							if (!TextUtils.isEmpty(sub)) {

								try {
									// 按ISO-8859-1取回原始字节，再按UTF-8解码成中文
									sub = new String(sub.getBytes("iso-8859-1"),
											"UTF-8");
								} catch (UnsupportedEncodingException e) {
									// If a charset is unsupported, the exception is logged and sub
									// keeps its text as read.
									e.printStackTrace();
								}
							}

							int msg_box = cursor.getInt(cursor
									.getColumnIndex("msg_box"));

							int mid2 = cursor.getInt(cursor.getColumnIndex("mid"));
							int pid = cursor.getInt(cursor
									.getColumnIndex("_id"));
							String ct = cursor.getString(cursor
									.getColumnIndex("ct"));
							String text = cursor.getString(cursor
									.getColumnIndex("text"));
							int status = cursor.getInt(cursor
									.getColumnIndex("resp_st"));

							MmsSmsMessageInfo info;

							// Example: three part rows with mid 12 create one item on the first
							// row and add three Parts to it. Date, subject, box and status come
							// from the first row only.
							if (hash.containsKey(mid2)) {
								info = hash.get(mid2);

							} else {
								info = new MmsSmsMessageInfo();
								info.setDate(date * 1000);
								info.setBody(sub);
								info.setType(msg_box);
								info.setMmsSms(1);
								info.setMid(mid2);
								info.setDownloaded(true);
								info.setStatus(status);
								datas.add(info);
								hash.put(mid2, info);
							}

							// 解析Mms的读取数据
							Part part = new Part();
							part.setPartId(pid);
							part.setPartCt(ct);

							// A part without text gets an empty string rather than null.
							if (TextUtils.isEmpty(text)) {
								text = "";
							}

							part.setPartText(text);
							part.setMid(mid2);
							info.getParts().add(part);
						}
					}
				}
			}

			if (cursor != null) {
				cursor.close();
			}

			// Sorting after grouping orders whole messages, not parts, by date, oldest first.
			Collections.sort(datas, new ConversationDateComparator(this));

			// messages is replaced before the signal, so the handler sees the new list.
			activity.messages = datas;

			activity.messageHandler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
	}
}
