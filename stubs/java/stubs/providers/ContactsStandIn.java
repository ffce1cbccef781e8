/*
 * Stand-in (stubs/) for the phone's contacts provider, authority com.android.contacts, as
 * ContactsContract clients use it: raw_contacts, data (with the mimetype of each row; the phones,
 * emails and postals kinds and their filters), contacts (one per raw contact; photo, data,
 * filter, lookup, strequent), phone_lookup, groups and groups_summary. Display names, the
 * normalized number, photo_id and has_phone_number are worked out from the data rows as the phone
 * does. SQLite-backed and empty at the start.
 */
package stubs.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

public class ContactsStandIn extends StandInProvider {

	public static final String AUTHORITY = ContactsContract.AUTHORITY;

	private static final String NAME = "'vnd.android.cursor.item/name'";
	private static final String PHONE = "'vnd.android.cursor.item/phone_v2'";
	private static final String EMAIL = "'vnd.android.cursor.item/email_v2'";
	private static final String POSTAL = "'vnd.android.cursor.item/postal-address_v2'";
	private static final String PHOTO = "'vnd.android.cursor.item/photo'";
	private static final String ORG = "'vnd.android.cursor.item/organization'";
	private static final String NICKNAME = "'vnd.android.cursor.item/nickname'";
	private static final String MEMBER = "'vnd.android.cursor.item/group_membership'";

	private static String dataColumns() {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= 14; i++)
			sb.append(", data").append(i).append(" TEXT");
		return sb.append(", data15 BLOB, data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT").toString();
	}

	@Override
	protected String dbName() {
		return "standin_contacts.db";
	}

	@Override
	protected String[] schema() {
		return new String[] {
			"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
					+ " account_name TEXT, account_type TEXT, data_set TEXT, sourceid TEXT, version INTEGER DEFAULT 1,"
					+ " dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0,"
					+ " pinned INTEGER DEFAULT 0, custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0,"
					+ " times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER, aggregation_mode INTEGER DEFAULT 0,"
					+ " display_name TEXT, phonetic_name TEXT, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)",
			"CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
					+ " mimetype TEXT NOT NULL, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0,"
					+ " is_read_only INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0" + dataColumns() + ")",
			"CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT, system_id TEXT,"
					+ " sourceid TEXT, account_name TEXT, account_type TEXT, data_set TEXT, version INTEGER DEFAULT 1,"
					+ " dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, group_visible INTEGER DEFAULT 1,"
					+ " should_sync INTEGER DEFAULT 1, auto_add INTEGER DEFAULT 0, favorites INTEGER DEFAULT 0,"
					+ " group_is_read_only INTEGER DEFAULT 0, title_res INTEGER, res_package TEXT,"
					+ " sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)",
			"CREATE VIEW view_raw_contacts AS SELECT r.*, display_name AS display_name_alt,"
					+ " display_name AS sort_key, display_name AS sort_key_alt, 40 AS display_name_source,"
					+ " (SELECT max(d._id) FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = " + PHOTO
					+ " AND d.data15 IS NOT NULL) AS photo_id,"
					+ " EXISTS (SELECT 1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = " + PHONE
					+ ") AS has_phone_number, CAST(r._id AS TEXT) AS lookup, 1 AS in_visible_group,"
					+ " 0 AS contact_last_updated_timestamp FROM raw_contacts r",
			"CREATE VIEW view_contacts AS SELECT _id, _id AS name_raw_contact_id, display_name, display_name_alt,"
					+ " display_name_source, sort_key, sort_key_alt, phonetic_name, photo_id,"
					+ " CASE WHEN photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || _id || '/photo' END AS photo_uri,"
					+ " CASE WHEN photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || _id || '/photo' END AS photo_thumb_uri,"
					+ " NULL AS photo_file_id, starred, pinned, custom_ringtone, send_to_voicemail, times_contacted,"
					+ " last_time_contacted, has_phone_number, lookup, in_visible_group, contact_last_updated_timestamp"
					+ " FROM view_raw_contacts WHERE deleted = 0",
			"CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id, r.display_name AS display_name,"
					+ " r.display_name_alt AS display_name_alt, r.sort_key AS sort_key, r.phonetic_name AS phonetic_name,"
					+ " r.starred AS starred, r.pinned AS pinned, r.photo_id AS photo_id, r.custom_ringtone AS custom_ringtone,"
					+ " r.send_to_voicemail AS send_to_voicemail, r.times_contacted AS times_contacted,"
					+ " r.last_time_contacted AS last_time_contacted, r.version AS version, r.dirty AS dirty,"
					+ " r.deleted AS deleted, r.sourceid AS sourceid, r.account_name AS account_name,"
					+ " r.account_type AS account_type, r.has_phone_number AS has_phone_number, r.lookup AS lookup,"
					+ " r.in_visible_group AS in_visible_group,"
					+ " CASE WHEN r.photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || r._id || '/photo' END AS photo_uri,"
					+ " (SELECT g.sourceid FROM groups g WHERE d.mimetype = " + MEMBER + " AND g._id = d.data1) AS group_sourceid"
					+ " FROM data d JOIN view_raw_contacts r ON d.raw_contact_id = r._id",
			"CREATE VIEW view_phone_lookup AS SELECT r._id AS _id, r._id AS contact_id, d._id AS data_id,"
					+ " r.display_name AS display_name, r.photo_id AS photo_id, r.starred AS starred,"
					+ " r.custom_ringtone AS custom_ringtone, r.send_to_voicemail AS send_to_voicemail,"
					+ " r.times_contacted AS times_contacted, r.last_time_contacted AS last_time_contacted,"
					+ " r.has_phone_number AS has_phone_number, r.lookup AS lookup, r.in_visible_group AS in_visible_group,"
					+ " d.data1 AS number, d.data2 AS type, d.data3 AS label, d.data4 AS normalized_number"
					+ " FROM data d JOIN view_raw_contacts r ON d.raw_contact_id = r._id"
					+ " WHERE d.mimetype = " + PHONE + " AND r.deleted = 0",
			"CREATE VIEW view_groups AS SELECT g.*, (SELECT count(DISTINCT d.raw_contact_id) FROM data d"
					+ " WHERE d.mimetype = " + MEMBER + " AND d.data1 = g._id) AS summ_count,"
					+ " (SELECT count(DISTINCT d.raw_contact_id) FROM data d WHERE d.mimetype = " + MEMBER
					+ " AND d.data1 = g._id AND EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = d.raw_contact_id"
					+ " AND p.mimetype = " + PHONE + ")) AS summ_phones FROM groups g" };
	}

	/** the digits of a number (and a leading +), as SQL over the column or value x */
	private static String digits(String x) {
		String s = x;
		for (String ch : new String[] { " ", "-", "(", ")", ".", "/" })
			s = "replace(" + s + ", '" + ch + "', '')";
		return s;
	}

	/** a number matches when one ends with the other and the shorter has at least 7 digits */
	private static String numberMatches(String column, String number) {
		String n = DatabaseUtils.sqlEscapeString(number.replaceAll("[^0-9+]", ""));
		return "(" + column + " = " + n + " OR (length(" + n + ") >= 7 AND length(" + column + ") >= 7 AND (substr("
				+ column + ", -length(" + n + ")) = " + n + " OR substr(" + n + ", -length(" + column + ")) = " + column
				+ ")))";
	}

	private static String like(String q) {
		return DatabaseUtils.sqlEscapeString("%" + q + "%");
	}

	/** the view and the fixed condition for a uri */
	private String[] route(Uri uri) {
		List<String> p = uri.getPathSegments();
		String first = p.isEmpty() ? "" : p.get(0);
		int n = p.size();
		if ("contacts".equals(first)) {
			if (n == 1)
				return new String[] { "view_contacts", null };
			if ("filter".equals(p.get(1)) || "filter_extended".equals(p.get(1))) {
				String q = n > 2 ? p.get(2) : "";
				return new String[] { "view_contacts", q.length() == 0 ? null : "display_name LIKE " + like(q)
						+ " OR _id IN (SELECT raw_contact_id FROM data WHERE mimetype = " + PHONE + " AND data4 LIKE "
						+ like(q.replaceAll("[^0-9+]", "")) + ")" };
			}
			if ("lookup".equals(p.get(1)))
				return new String[] { "view_contacts", "_id = " + Long.parseLong(n > 3 ? p.get(3) : p.get(2)) };
			if ("strequent".equals(p.get(1)))
				return new String[] { "view_contacts", "starred = 1 OR times_contacted > 0" };
			long id = Long.parseLong(p.get(1));
			if (n > 2 && "photo".equals(p.get(2)))
				return new String[] { "view_data", "contact_id = " + id + " AND mimetype = " + PHOTO };
			if (n > 2 && ("data".equals(p.get(2)) || "entities".equals(p.get(2))))
				return new String[] { "view_data", "contact_id = " + id };
			return new String[] { "view_contacts", "_id = " + id };
		}
		if ("raw_contacts".equals(first)) {
			if (n == 1)
				return new String[] { "view_raw_contacts", null };
			long id = Long.parseLong(p.get(1));
			if (n > 2)
				return new String[] { "view_data", "raw_contact_id = " + id };
			return new String[] { "view_raw_contacts", "_id = " + id };
		}
		if ("data".equals(first)) {
			if (n == 1)
				return new String[] { "view_data", null };
			String kind = p.get(1);
			String mime = "phones".equals(kind) ? PHONE : "emails".equals(kind) ? EMAIL : "postals".equals(kind) ? POSTAL : null;
			if (mime == null)
				return new String[] { "view_data", "_id = " + Long.parseLong(kind) };
			String fixed = "mimetype = " + mime;
			if (n > 2 && ("filter".equals(p.get(2)) || "lookup".equals(p.get(2)))) {
				String q = n > 3 ? p.get(3) : "";
				if (q.length() > 0)
					fixed += PHONE.equals(mime)
							? " AND (display_name LIKE " + like(q) + " OR data4 LIKE " + like(q.replaceAll("[^0-9+]", "")) + ")"
							: " AND (display_name LIKE " + like(q) + " OR data1 LIKE " + like(q) + ")";
			} else if (n > 2) {
				fixed += " AND _id = " + Long.parseLong(p.get(2));
			}
			return new String[] { "view_data", fixed };
		}
		if ("phone_lookup".equals(first))
			return new String[] { "view_phone_lookup", n > 1 ? numberMatches("normalized_number", p.get(1)) : "0" };
		if ("groups".equals(first) || "groups_summary".equals(first))
			return new String[] { "view_groups", n > 1 ? "_id = " + Long.parseLong(p.get(1)) : null };
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] r = route(uri);
		if (sortOrder == null && r[0].equals("view_contacts"))
			sortOrder = "sort_key";
		return select(uri, r[0], projection, r[1], selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<String> p = uri.getPathSegments();
		String first = p.get(0);
		long id;
		if ("raw_contacts".equals(first) && p.size() == 1) {
			id = db().insertOrThrow("raw_contacts", "account_name", clean("raw_contacts", values));
			db().execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = " + id);
			changed();
			return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
		}
		if ("data".equals(first) || "raw_contacts".equals(first)) {
			ContentValues v = clean("data", values);
			if (!"data".equals(first))
				v.put("raw_contact_id", Long.parseLong(p.get(1)));
			id = db().insertOrThrow("data", null, v);
			fixup();
			changed();
			return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
		}
		if ("groups".equals(first)) {
			id = db().insertOrThrow("groups", null, clean("groups", values));
			changed();
			return ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, id);
		}
		throw new IllegalArgumentException("Cannot insert into " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] r = route(uri);
		String where = "_id IN (SELECT _id FROM " + r[0] + " WHERE " + nz(and(r[1], selection)) + ")";
		int count;
		if (r[0].equals("view_data")) {
			count = update("data", clean("data", values), where, selectionArgs);
			fixup();
		} else if (r[0].equals("view_groups")) {
			count = update("groups", clean("groups", values), where, selectionArgs);
		} else if (r[0].equals("view_phone_lookup")) {
			throw new IllegalArgumentException("Cannot update " + uri);
		} else {
			count = update("raw_contacts", clean("raw_contacts", values), where, selectionArgs);
		}
		if (count > 0)
			changed();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] r = route(uri);
		if (r[0].equals("view_phone_lookup"))
			throw new IllegalArgumentException("Cannot delete " + uri);
		String ids = ids(r[0], and(r[1], selection), selectionArgs);
		if (ids.length() == 0)
			return 0;
		int count;
		if (r[0].equals("view_data")) {
			count = db().delete("data", "_id IN (" + ids + ")", null);
			fixup();
		} else if (r[0].equals("view_groups")) {
			db().delete("data", "mimetype = " + MEMBER + " AND data1 IN (" + ids + ")", null);
			count = db().delete("groups", "_id IN (" + ids + ")", null);
		} else {
			db().delete("data", "raw_contact_id IN (" + ids + ")", null);
			count = db().delete("raw_contacts", "_id IN (" + ids + ")", null);
		}
		changed();
		return count;
	}

	/** the ids of the rows of view that match, comma-separated */
	private String ids(String view, String where, String[] args) {
		StringBuilder sb = new StringBuilder();
		Cursor c = db().rawQuery("SELECT _id FROM " + view + " WHERE " + nz(where), args);
		while (c.moveToNext())
			sb.append(sb.length() == 0 ? "" : ",").append(c.getLong(0));
		c.close();
		return sb.toString();
	}

	private static String nz(String where) {
		return where == null ? "1" : where;
	}

	/** what the phone's provider works out from the data rows: the name parts, the normalized number, the display name */
	private void fixup() {
		db().execSQL("UPDATE data SET data1 = trim(ifnull(data4, '') || ifnull(data3, '') || ifnull(data5, '')"
				+ " || ifnull(data2, '') || ifnull(data6, '')) WHERE mimetype = " + NAME + " AND ifnull(data1, '') = ''");
		db().execSQL("UPDATE data SET data4 = " + digits("data1") + " WHERE mimetype = " + PHONE + " AND data1 IS NOT NULL");
		db().execSQL("UPDATE raw_contacts SET display_name = coalesce("
				+ first(NAME, "data1") + ", " + first(NICKNAME, "data1") + ", " + first(ORG, "data1") + ", "
				+ first(PHONE, "data1") + ", " + first(EMAIL, "data1") + ")");
	}

	private static String first(String mime, String column) {
		return "(SELECT nullif(trim(" + column + "), '') FROM data d WHERE d.raw_contact_id = raw_contacts._id AND d.mimetype = "
				+ mime + " AND nullif(trim(" + column + "), '') IS NOT NULL ORDER BY d.is_primary DESC, d._id LIMIT 1)";
	}

	private void changed() {
		notify(ContactsContract.AUTHORITY_URI, ContactsContract.Contacts.CONTENT_URI, ContactsContract.RawContacts.CONTENT_URI,
				ContactsContract.Data.CONTENT_URI, ContactsContract.Groups.CONTENT_URI);
	}
}
