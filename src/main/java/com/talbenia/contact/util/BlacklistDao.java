/*
 * Stores blacklisted phone numbers, each with an optional note name, in the blacknumber table
 * reached through a LogDatabaseHelper, and supports listing, adding, renaming, removing and
 * membership checks. Each operation opens its own handle from the helper and, on the normal path,
 * closes it before returning, so calls never share an open connection.
 */
package com.talbenia.contact.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 本地黑名单
 */
public final class BlacklistDao {
	/**
	 * Source of the readable or writable handle that each operation opens and then closes.
	 */
	private LogDatabaseHelper dbHelper;

	/**
	 * 构造方法
	 * @param context
	 * 		上下文
	 */
	public BlacklistDao(final Context context) {
		dbHelper = new LogDatabaseHelper(context);

	}

	/**
	 * 获取黑名单号码列表
	 * @return
	 * 		返回黑名单号码列表
	 */
	public final ArrayList getBlacklist() {
		final ArrayList blacklist = new ArrayList();
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Ordering by _id descending puts the most recently inserted number first in the
			// returned list.
			final String sql = "select number from blacknumber order by _id desc";
			final Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				final String number = cursor.getString(cursor
						.getColumnIndex("number"));
				blacklist.add(number);
			}
			cursor.close();
			db.close();
		}
		return blacklist;
	}

	/**
	 * 把号码加入黑名单
	 * @param number
	 * 		号码
	 * @param name
	 * 		备注名
	 * @return
	 * 		添加成功则true，否则false
	 */
	public final boolean addNumber(final String number, final String name) {
		try {
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				final String sql = "insert into blacknumber(number,name) values(?,?)";
				// Bound arguments keep number and name out of the SQL text. Any SQLException is
				// logged and gives false. If the handle is not open, nothing is written but true
				// is still returned.
				db.execSQL(sql, new Object[] { number, name });
				db.close();
			}
		} catch (final SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 更新备注名
	 * @param number
	 * 		号码
	 * @param name
	 * 		备注名
	 */
	public final void updateName(final String number, final String name) {
		try {
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				final String sql = "update blacknumber set name = ? where number = ?";
				// The argument order follows the placeholders: name fills the set clause and
				// number fills the where clause. Every row with that number is renamed, and
				// failures are only logged.
				db.execSQL(sql, new Object[] { name, number });
				db.close();
			}
		} catch (final SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 把号码从黑名单移除
	 * @param number
	 * 		号码
	 * @return
	 * 		移除成功则true，否则false
	 */
	public final boolean removeNumber(final String number) {
		try {
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				final String sql = "delete from blacknumber where number=?";
				// Deletes every row with this number. Matching nothing is not an error, so true is
				// also returned for a number that was never blacklisted.
				db.execSQL(sql, new Object[] { number });
				db.close();
			}
		} catch (final SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 检查号码是否在黑名单中
	 * @param number
	 * 		号码
	 * @return
	 * 		在黑名单中则true，否则false
	 */
	public final boolean contains(final String number) {
		// A null or empty number returns false without opening the database.
		if (!TextUtils.isEmpty(number)) {
			final SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				final String sql = "select count(*) from blacknumber where number=?";
				final Cursor cursor = db.rawQuery(sql, new String[] { number });
				// count(*) yields one row even when nothing matches, so column 0 of the first row
				// holds the match count, for example 0 for an unknown number.
				cursor.moveToFirst();
				final long result = cursor.getLong(0);
				cursor.close();
				db.close();
				return (result > 0);
			}
		}
		return false;
	}
}
