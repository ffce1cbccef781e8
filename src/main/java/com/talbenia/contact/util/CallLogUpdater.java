/*
 * Writes a display name into the system call log's cached-name column for every entry with the
 * given number, through the content resolver. When no entry matches, the name goes instead into a
 * new ContactBundle, stored in the map from ContactUtils.getContactMap under that number.
 */
package com.talbenia.contact.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;

import com.talbenia.contact.model.ContactBundle;

public final class CallLogUpdater {
	private static final Uri callLogUri = Uri.parse("content://call_log/calls");
	private ContentResolver cr;
	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public CallLogUpdater(final Context context) {
		cr = context.getContentResolver();
		this.context = context;
	}

	/**
	 * 更新通话记录联系人名称
	 * 
	 * @param number
	 *            号码
	 * @param name
	 *            姓名
	 */
	public final void updateCallLogName(final String number, String name) {
		final ContentValues values = new ContentValues();
		values.put(CallLog.Calls.CACHED_NAME, name);
		// The where clause is exact string equality, so the same number stored with a different
		// prefix or format counts as no match.
		final int row = cr.update(callLogUri, values, CallLog.Calls.NUMBER
				+ " = ? ", new String[] { number });
		if (row == 0) {
			ContactBundle cb = new ContactBundle();
			cb.setName(name);
			ContactUtils.getContactMap(context).put(number, cb);
		}
	}
}
