/*
 * Stand-in (stubs/): the shared base of the phone's system content providers that Robolectric does
 * not have (contacts, call log, SMS/MMS, SIM phone book, APN settings). Each stand-in keeps its rows
 * in a SQLite file of the app's context, starts empty and builds plain SQL from the caller's
 * projection, selection and sort order, the way the phone's providers hand them to SQLite (so the
 * raw SQL that some queries put into their projection works as it does on a phone).
 */
package stubs.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class StandInProvider extends ContentProvider {

	/** one open database per application context and file, shared by the authorities of one provider */
	private static final Map<Context, Map<String, SQLiteOpenHelper>> HELPERS = new WeakHashMap<>();

	/** the file name of this provider's database */
	protected abstract String dbName();

	/** the statements that make the empty schema */
	protected abstract String[] schema();

	@Override
	public boolean onCreate() {
		return true;
	}

	protected SQLiteDatabase db() {
		final Context app = getContext().getApplicationContext() != null ? getContext().getApplicationContext() : getContext();
		SQLiteOpenHelper helper;
		synchronized (HELPERS) {
			Map<String, SQLiteOpenHelper> map = HELPERS.get(app);
			if (map == null) {
				map = new HashMap<>();
				HELPERS.put(app, map);
			}
			helper = map.get(dbName());
			if (helper == null) {
				final String[] statements = schema();
				helper = new SQLiteOpenHelper(app, dbName(), null, 1) {
					@Override
					public void onCreate(SQLiteDatabase db) {
						for (String sql : statements)
							db.execSQL(sql);
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					}
				};
				map.put(dbName(), helper);
			}
		}
		return helper.getWritableDatabase();
	}

	/** SELECT projection FROM table WHERE (fixed) AND (selection) ORDER BY sortOrder, as plain SQL */
	protected Cursor select(Uri uri, String table, String[] projection, String fixed, String selection,
			String[] selectionArgs, String sortOrder) {
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(projection == null || projection.length == 0 ? "*" : TextUtils.join(", ", projection));
		sql.append(" FROM ").append(table);
		String where = and(fixed, selection);
		if (where != null)
			sql.append(" WHERE ").append(where);
		if (!TextUtils.isEmpty(sortOrder))
			sql.append(" ORDER BY ").append(sortOrder);
		Cursor c = db().rawQuery(sql.toString(), selectionArgs);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/** "(a) AND (b)" of the non-empty parts, null when both are empty */
	protected static String and(String a, String b) {
		boolean ea = TextUtils.isEmpty(a) || a.trim().length() == 0;
		boolean eb = TextUtils.isEmpty(b) || b.trim().length() == 0;
		if (ea && eb)
			return null;
		if (ea)
			return b;
		if (eb)
			return a;
		return "(" + a + ") AND (" + b + ")";
	}

	/** "_id = N" for the id that ends the uri */
	protected static String idIs(Uri uri) {
		return "_id = " + ContentUris.parseId(uri);
	}

	protected int update(String table, ContentValues values, String where, String[] args) {
		if (values == null || values.size() == 0)
			return 0;
		return db().update(table, values, where, args);
	}

	private final Map<String, java.util.Set<String>> columns = new HashMap<>();

	/** the values without the keys that the table has no column for (the phone's providers ignore them too) */
	protected ContentValues clean(String table, ContentValues values) {
		java.util.Set<String> known = columns.get(table);
		if (known == null) {
			known = new java.util.HashSet<>();
			Cursor c = db().rawQuery("PRAGMA table_info(" + table + ")", null);
			while (c.moveToNext())
				known.add(c.getString(1));
			c.close();
			columns.put(table, known);
		}
		ContentValues out = new ContentValues();
		if (values != null)
			for (String key : values.keySet())
				if (known.contains(key))
					putValue(out, key, values.get(key));
		return out;
	}

	protected static void putValue(ContentValues out, String key, Object v) {
		if (v == null)
			out.putNull(key);
		else if (v instanceof byte[])
			out.put(key, (byte[]) v);
		else if (v instanceof Long)
			out.put(key, (Long) v);
		else if (v instanceof Integer)
			out.put(key, (Integer) v);
		else if (v instanceof Boolean)
			out.put(key, ((Boolean) v) ? 1 : 0);
		else if (v instanceof Double)
			out.put(key, (Double) v);
		else if (v instanceof Float)
			out.put(key, (Float) v);
		else
			out.put(key, v.toString());
	}

	protected void notify(Uri... uris) {
		for (Uri uri : uris)
			getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
