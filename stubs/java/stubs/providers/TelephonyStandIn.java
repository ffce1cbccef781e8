/*
 * Stand-in (stubs/) for the phone's APN settings, authority telephony: carriers, carriers/#,
 * carriers/current and carriers/preferapn, with the columns of the phone's carriers table (mmsc,
 * mmsproxy, mmsport, type, ...). SQLite-backed and empty at the start: a test or the start puts
 * in the APN that points at the MMS centre stand-in.
 */
package stubs.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public class TelephonyStandIn extends StandInProvider {

	public static final String AUTHORITY = "telephony";
	public static final Uri CARRIERS = Uri.parse("content://telephony/carriers");

	@Override
	protected String dbName() {
		return "standin_telephony.db";
	}

	@Override
	protected String[] schema() {
		return new String[] { "CREATE TABLE carriers (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, numeric TEXT,"
				+ " mcc TEXT, mnc TEXT, apn TEXT, user TEXT, server TEXT, password TEXT, proxy TEXT, port TEXT,"
				+ " mmsproxy TEXT, mmsport TEXT, mmsc TEXT, authtype INTEGER DEFAULT -1, type TEXT, current INTEGER,"
				+ " protocol TEXT, roaming_protocol TEXT, carrier_enabled INTEGER DEFAULT 1, bearer INTEGER DEFAULT 0,"
				+ " mvno_type TEXT, mvno_match_data TEXT, preferred INTEGER DEFAULT 0)" };
	}

	private static String fixed(Uri uri) {
		List<String> p = uri.getPathSegments();
		if (p.size() < 2)
			return null;
		if ("current".equals(p.get(1)))
			return "current = 1";
		if ("preferapn".equals(p.get(1)) || "preferapn_no_update".equals(p.get(1)))
			return "preferred = 1";
		return "_id = " + Long.parseLong(p.get(1));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return select(uri, "carriers", projection, fixed(uri), selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db().insertOrThrow("carriers", null, clean("carriers", values));
		notify(CARRIERS);
		return ContentUris.withAppendedId(CARRIERS, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = update("carriers", clean("carriers", values), and(fixed(uri), selection), selectionArgs);
		notify(CARRIERS);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db().delete("carriers", and(fixed(uri), selection), selectionArgs);
		notify(CARRIERS);
		return count;
	}
}
