package com.talbenia.contact.mms.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

/**
 * ContentResolver calls that log a provider's SQLiteException instead of throwing it: query and
 * insert then give null, update and delete -1.
 */
public final class ContentResolverUtil {

	private static final String TAG = "ContentResolverUtil";

	private ContentResolverUtil() {
	}

	public static Cursor query(ContentResolver resolver, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		try {
			return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (SQLiteException e) {
			Log.e(TAG, "Catch a SQLiteException when query: ", e);
			return null;
		}
	}

	public static int update(ContentResolver resolver, Uri uri, ContentValues values,
			String where, String[] selectionArgs) {
		try {
			return resolver.update(uri, values, where, selectionArgs);
		} catch (SQLiteException e) {
			Log.e(TAG, "Catch a SQLiteException when update: ", e);
			return -1;
		}
	}

	public static int delete(ContentResolver resolver, Uri uri, String where, String[] selectionArgs) {
		try {
			return resolver.delete(uri, where, selectionArgs);
		} catch (SQLiteException e) {
			Log.e(TAG, "Catch a SQLiteException when delete: ", e);
			return -1;
		}
	}

	public static Uri insert(ContentResolver resolver, Uri uri, ContentValues values) {
		try {
			return resolver.insert(uri, values);
		} catch (SQLiteException e) {
			Log.e(TAG, "Catch a SQLiteException when insert: ", e);
			return null;
		}
	}
}
