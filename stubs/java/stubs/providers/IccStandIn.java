/*
 * Stand-in (stubs/) for the SIM card's phone book, authority icc (adn, fdn, sdn): query gives the
 * columns name, number, emails, _id; insert takes tag and number (and emails); update takes tag and
 * number to find the entry and newTag and newNumber to change it; delete takes a where of the form
 * tag='...' AND number='...', as the phone's provider does (a ? takes the next where argument). SQLite-backed and empty at the start.
 */
package stubs.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class IccStandIn extends StandInProvider {

	public static final String AUTHORITY = "icc";

	@Override
	protected String dbName() {
		return "standin_icc.db";
	}

	@Override
	protected String[] schema() {
		return new String[] { "CREATE TABLE adn (_id INTEGER PRIMARY KEY AUTOINCREMENT, book TEXT,"
				+ " name TEXT DEFAULT '', number TEXT DEFAULT '', emails TEXT)" };
	}

	private static String book(Uri uri) {
		List<String> p = uri.getPathSegments();
		return p.isEmpty() ? "adn" : p.get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// the phone's provider ignores selection and order and lists the card's entries
		if (projection == null)
			projection = new String[] { "name", "number", "emails", "_id" };
		return select(uri, "adn", projection, "book = '" + book(uri).replace("'", "''") + "'", null, null, "_id");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v = new ContentValues();
		v.put("book", book(uri));
		v.put("name", nn(values.getAsString("tag")));
		v.put("number", nn(values.getAsString("number")));
		v.put("emails", values.getAsString("emails"));
		if (v.getAsString("name").length() == 0 && v.getAsString("number").length() == 0)
			return null;
		long id = db().insert("adn", null, v);
		if (id < 0)
			return null;
		notify(uri);
		return ContentUris.withAppendedId(Uri.parse("content://icc/" + book(uri)), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		ContentValues v = new ContentValues();
		v.put("name", nn(values.getAsString("newTag")));
		v.put("number", nn(values.getAsString("newNumber")));
		if (values.containsKey("newEmails"))
			v.put("emails", values.getAsString("newEmails"));
		long id = find(uri, nn(values.getAsString("tag")), nn(values.getAsString("number")));
		if (id < 0)
			return 0;
		int count = db().update("adn", v, "_id = " + id, null);
		notify(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		String tag = "", number = "";
		int arg = 0;
		if (where != null) {
			for (String pair : where.split("(?i)\\s+AND\\s+")) {
				int eq = pair.indexOf('=');
				if (eq < 0)
					continue;
				String key = pair.substring(0, eq).trim();
				String value = pair.substring(eq + 1).trim();
				if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'"))
					value = value.substring(1, value.length() - 1);
				else if (value.equals("?") && whereArgs != null && arg < whereArgs.length)
					value = whereArgs[arg++];
				if ("tag".equals(key))
					tag = value;
				else if ("number".equals(key))
					number = value;
			}
		}
		long id = find(uri, tag, number);
		if (id < 0)
			return 0;
		int count = db().delete("adn", "_id = " + id, null);
		notify(uri);
		return count;
	}

	/** the first entry with this name and number, -1 when there is none */
	private long find(Uri uri, String tag, String number) {
		Cursor c = db().rawQuery("SELECT _id FROM adn WHERE book = ? AND name = ? AND number = ? ORDER BY _id",
				new String[] { book(uri), tag, number });
		long id = c.moveToFirst() ? c.getLong(0) : -1;
		c.close();
		return id;
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}
}
