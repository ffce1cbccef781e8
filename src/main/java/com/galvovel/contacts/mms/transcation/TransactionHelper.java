package com.galvovel.contacts.mms.transcation;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.talbenia.contact.mms.pdu.PduPersister;
import com.talbenia.contact.mms.util.ContentResolverUtil;

import telephony.Carriers;

/**
 * 彩信收发的准备: 取得PDU存取器, 读出APN中的彩信中心设置(content://telephony/carriers).
 * init may run any number of times; the settings are read until an MMS APN is found.
 */
public final class TransactionHelper {

	private static final String[] APN_PROJECTION = { "type", "mmsc", "mmsproxy", "mmsport" };

	private static boolean initialized;
	static String mmscUrl;
	static String proxyHost;
	static int proxyPort = -1;

	private TransactionHelper() {
	}

	public static synchronized void init(Context context) {
		if (initialized) {
			return;
		}
		PduPersister.getInstance(context);
		Cursor cursor = ContentResolverUtil.query(context.getContentResolver(), Carriers.CONTENT_URI,
				APN_PROJECTION, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String type = cursor.getString(0);
				String mmsc = cursor.getString(1);
				// An APN without a type serves every type.
				if (TextUtils.isEmpty(mmsc) || !(TextUtils.isEmpty(type) || type.contains("mms") || type.contains("*"))) {
					continue;
				}
				mmscUrl = mmsc.trim();
				proxyHost = TextUtils.isEmpty(cursor.getString(2)) ? null : cursor.getString(2).trim();
				try {
					proxyPort = TextUtils.isEmpty(cursor.getString(3)) ? 80 : Integer.parseInt(cursor.getString(3).trim());
				} catch (NumberFormatException e) {
					proxyPort = 80;
				}
				initialized = true;
				return;
			}
			Log.w("TransactionHelper", "No MMS APN");
		} finally {
			cursor.close();
		}
	}
}
