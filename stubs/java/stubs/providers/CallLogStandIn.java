/*
 * Stand-in (stubs/) for the phone's call log provider, authority call_log: calls, calls/#,
 * calls/filter/<number>, with the columns of CallLog.Calls. SQLite-backed and empty at the start.
 */
package stubs.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CallLog;

import java.util.List;

public class CallLogStandIn extends StandInProvider {

	public static final String AUTHORITY = CallLog.AUTHORITY;

	@Override
	protected String dbName() {
		return "standin_calllog.db";
	}

	@Override
	protected String[] schema() {
		return new String[] { "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
				+ " presentation INTEGER DEFAULT 1, post_dial_digits TEXT DEFAULT '', via_number TEXT DEFAULT '',"
				+ " date INTEGER, duration INTEGER DEFAULT 0, data_usage INTEGER, type INTEGER, features INTEGER DEFAULT 0,"
				+ " subscription_component_name TEXT, subscription_id TEXT, phone_account_address TEXT,"
				+ " new INTEGER DEFAULT 1, is_read INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT,"
				+ " countryiso TEXT, voicemail_uri TEXT, geocoded_location TEXT, lookup_uri TEXT, matched_number TEXT,"
				+ " normalized_number TEXT, photo_id INTEGER DEFAULT 0, photo_uri TEXT, formatted_number TEXT,"
				+ " transcription TEXT, last_modified INTEGER DEFAULT 0, add_for_all_users INTEGER DEFAULT 1,"
				+ " block_reason INTEGER DEFAULT 0, call_screening_app_name TEXT, call_screening_component_name TEXT)" };
	}

	private static String fixed(Uri uri) {
		List<String> p = uri.getPathSegments();
		if (p.size() >= 3 && "filter".equals(p.get(1)))
			return "number LIKE " + DatabaseUtils.sqlEscapeString("%" + p.get(2) + "%");
		if (p.size() >= 2)
			return "_id = " + Long.parseLong(p.get(1));
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return select(uri, "calls", projection, fixed(uri), selection, selectionArgs,
				sortOrder == null ? CallLog.Calls.DEFAULT_SORT_ORDER : sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v = clean("calls", values);
		if (!v.containsKey("date"))
			v.put("date", System.currentTimeMillis());
		long id = db().insertOrThrow("calls", null, v);
		notify(CallLog.Calls.CONTENT_URI);
		return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = update("calls", clean("calls", values), and(fixed(uri), selection), selectionArgs);
		if (count > 0)
			notify(CallLog.Calls.CONTENT_URI);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db().delete("calls", and(fixed(uri), selection), selectionArgs);
		if (count > 0)
			notify(CallLog.Calls.CONTENT_URI);
		return count;
	}
}
