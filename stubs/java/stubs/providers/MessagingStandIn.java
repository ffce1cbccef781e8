/*
 * Stand-in (stubs/) for the phone's SMS, MMS and conversation providers, authorities sms, mms and
 * mms-sms, over one SQLite file with the phone's tables: sms, pdu, part, addr, threads and
 * canonical_addresses. Answers the boxes (inbox, sent, drafts, outbox, ...), sms/status/#,
 * sms/conversations/#, mms/#/part, mms/#/addr, mms/part/# (with the part's data as a file),
 * mms-sms/threadID?recipient=... (finds or makes the thread), canonical-addresses, conversations
 * (threads; conversations/# = that thread's SMS and MMS together, with transport_type), draft,
 * undelivered, locked, search and messages/byphone. The threads' date, snippet, count and read
 * flag follow the messages, and empty threads go when messages are deleted, as on a phone.
 * The projection is put into the SQL as it comes. Empty at the start.
 */
package stubs.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagingStandIn extends StandInProvider {

	public static final String[] AUTHORITIES = { "sms", "mms", "mms-sms" };

	private static final Uri SMS = Uri.parse("content://sms");
	private static final Uri MMS = Uri.parse("content://mms");
	private static final Uri MMS_SMS = Uri.parse("content://mms-sms/");
	private static final Uri CONVERSATIONS = Uri.parse("content://mms-sms/conversations");

	/** sms types and mms boxes by the path's first segment */
	private static final String[] BOXES = { "inbox", "sent", "draft", "drafts", "outbox", "failed", "queued" };
	private static final int[] SMS_TYPES = { 1, 2, 3, 3, 4, 5, 6 };
	private static final int[] MMS_BOXES = { 1, 2, 3, 3, 4, 4, 4 };

	@Override
	protected String dbName() {
		return "standin_mmssms.db";
	}

	@Override
	protected String[] schema() {
		String pduColumns = "pdu._id AS _id, pdu.thread_id AS thread_id, "
				+ "(SELECT a.address FROM addr a WHERE a.msg_id = pdu._id AND a.type = CASE pdu.msg_box WHEN 1 THEN 137 ELSE 151 END ORDER BY a._id LIMIT 1) AS address, "
				+ "NULL AS body, pdu.date AS date, pdu.date * 1000 AS normalized_date, pdu.date_sent AS date_sent, pdu.read AS read, "
				+ "NULL AS type, NULL AS status, pdu.locked AS locked, 0 AS error_code, pdu.seen AS seen, pdu.sub AS sub, "
				+ "pdu.sub_cs AS sub_cs, pdu.m_type AS m_type, pdu.msg_box AS msg_box, pdu.d_rpt AS d_rpt, pdu.rr AS rr, "
				+ "pdu.ct_l AS ct_l, pdu.ct_t AS ct_t, pdu.exp AS exp, pdu.m_size AS m_size, pdu.m_id AS m_id, "
				+ "pdu.m_cls AS m_cls, pdu.resp_st AS resp_st, pdu.retr_st AS retr_st, pdu.st AS st, pdu.tr_id AS tr_id, "
				+ "pdu.text_only AS text_only, 0 AS err_type, "
				+ "(SELECT p.ct FROM part p WHERE p.mid = pdu._id AND p.ct != 'application/smil' ORDER BY p.seq, p._id LIMIT 1) AS ct, "
				+ "(SELECT p.text FROM part p WHERE p.mid = pdu._id AND p.text IS NOT NULL ORDER BY p.seq, p._id LIMIT 1) AS text, "
				+ "pdu._id AS mid";
		String smsColumns = "_id, thread_id, address, body, date, date AS normalized_date, date_sent, read, type, status, "
				+ "locked, error_code, seen, NULL AS sub, NULL AS sub_cs, NULL AS m_type, NULL AS msg_box, NULL AS d_rpt, "
				+ "NULL AS rr, NULL AS ct_l, NULL AS ct_t, NULL AS exp, NULL AS m_size, NULL AS m_id, NULL AS m_cls, "
				+ "NULL AS resp_st, NULL AS retr_st, NULL AS st, NULL AS tr_id, NULL AS text_only, 0 AS err_type, "
				+ "NULL AS ct, NULL AS text, NULL AS mid";
		return new String[] {
			"CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
					+ " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0,"
					+ " read INTEGER DEFAULT 1, archived INTEGER DEFAULT 0, type INTEGER DEFAULT 0, error INTEGER DEFAULT 0,"
					+ " has_attachment INTEGER DEFAULT 0)",
			"CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)",
			"CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER,"
					+ " date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
					+ " status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
					+ " service_center TEXT, locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, error_code INTEGER DEFAULT 0,"
					+ " creator TEXT, seen INTEGER DEFAULT 0)",
			"CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
					+ " date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, m_id TEXT, sub TEXT,"
					+ " sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER, m_cls TEXT, m_type INTEGER, v INTEGER,"
					+ " m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER, resp_st INTEGER, st INTEGER, tr_id TEXT,"
					+ " retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER, read_status INTEGER, ct_cls INTEGER,"
					+ " resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER, locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1,"
					+ " seen INTEGER DEFAULT 0, creator TEXT, text_only INTEGER DEFAULT 0)",
			"CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT,"
					+ " name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER, ctt_t TEXT,"
					+ " _data TEXT, text TEXT)",
			"CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, contact_id INTEGER,"
					+ " address TEXT, type INTEGER, charset INTEGER)",
			"CREATE VIEW view_messages AS SELECT 'sms' AS transport_type, " + smsColumns + " FROM sms"
					+ " UNION ALL SELECT 'mms' AS transport_type, " + pduColumns + " FROM pdu" };
	}

	private static int box(String segment) {
		for (int i = 0; i < BOXES.length; i++)
			if (BOXES[i].equals(segment))
				return i;
		return -1;
	}

	private static boolean isId(String s) {
		return s != null && s.length() > 0 && TextUtils.isDigitsOnly(s);
	}

	/** table (or view) and fixed condition of a uri; a third entry names the thread for mms-sms/conversations/# */
	private String[] route(Uri uri) {
		List<String> p = uri.getPathSegments();
		String auth = uri.getAuthority();
		int n = p.size();
		String s0 = n > 0 ? p.get(0) : "";
		String last = n > 0 ? p.get(n - 1) : "";
		if ("sms".equals(auth)) {
			if (n == 0)
				return new String[] { "sms", null };
			if (isId(s0))
				return new String[] { "sms", "_id = " + s0 };
			if ("status".equals(s0) || "raw".equals(s0))
				return new String[] { "sms", n > 1 ? "_id = " + Long.parseLong(p.get(1)) : null };
			if ("conversations".equals(s0))
				return new String[] { "sms", n > 1 ? "thread_id = " + Long.parseLong(p.get(1)) : null };
			int b = box(s0);
			if (b < 0)
				throw new IllegalArgumentException("Unknown URI " + uri);
			String fixed = "type = " + SMS_TYPES[b];
			return new String[] { "sms", isId(last) && n > 1 ? fixed + " AND _id = " + last : fixed };
		}
		if ("mms".equals(auth)) {
			if (n == 0)
				return new String[] { "pdu", null };
			if ("part".equals(s0))
				return new String[] { "part", n > 1 ? "_id = " + Long.parseLong(p.get(1)) : null };
			if (isId(s0)) {
				if (n > 1 && "part".equals(p.get(1)))
					return new String[] { "part", "mid = " + s0 };
				if (n > 1 && "addr".equals(p.get(1)))
					return new String[] { "addr", "msg_id = " + s0 };
				return new String[] { "pdu", "_id = " + s0 };
			}
			int b = box(s0);
			if (b < 0)
				throw new IllegalArgumentException("Unknown URI " + uri);
			String fixed = "msg_box = " + MMS_BOXES[b];
			return new String[] { "pdu", isId(last) && n > 1 ? fixed + " AND _id = " + last : fixed };
		}
		if ("mms-sms".equals(auth)) {
			if ("canonical-addresses".equals(s0) || "canonical-address".equals(s0))
				return new String[] { "canonical_addresses", n > 1 ? "_id = " + Long.parseLong(p.get(1)) : null };
			if ("conversations".equals(s0)) {
				if (n > 1 && isId(p.get(1)))
					return new String[] { "view_messages", "thread_id = " + p.get(1), p.get(1) };
				return new String[] { "threads", null };
			}
			if ("draft".equals(s0))
				return new String[] { "view_messages", "type = 3 OR msg_box = 3" };
			if ("undelivered".equals(s0))
				return new String[] { "view_messages", "type IN (4, 5, 6) OR msg_box = 4" };
			if ("locked".equals(s0))
				return new String[] { "view_messages", "locked = 1" };
			if ("search".equals(s0)) {
				String q = uri.getQueryParameter("pattern");
				return new String[] { "view_messages", "body LIKE " + DatabaseUtils.sqlEscapeString("%" + (q == null ? "" : q) + "%")
						+ " OR text LIKE " + DatabaseUtils.sqlEscapeString("%" + (q == null ? "" : q) + "%") };
			}
			if ("messages".equals(s0) && n > 2)
				return new String[] { "view_messages", "address = " + DatabaseUtils.sqlEscapeString(p.get(2)) };
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if ("mms-sms".equals(uri.getAuthority()) && uri.getPathSegments().size() > 0
				&& "threadID".equals(uri.getPathSegments().get(0))) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id" });
			c.addRow(new Object[] { threadFor(uri.getQueryParameters("recipient")) });
			return c;
		}
		String[] r = route(uri);
		if (sortOrder == null) {
			if (r[0].equals("threads"))
				sortOrder = "date DESC";
			else if (r[0].equals("view_messages"))
				sortOrder = r.length > 2 ? "normalized_date ASC" : "normalized_date DESC";
			else if (r[0].equals("sms") || r[0].equals("pdu"))
				sortOrder = "date DESC";
			else if (r[0].equals("part"))
				sortOrder = "seq, _id";
		}
		return select(uri, r[0], projection, r[1], selection, selectionArgs, sortOrder);
	}

	/** the thread of these recipients, made (with their canonical addresses) when there is none */
	private synchronized long threadFor(List<String> recipients) {
		List<Long> ids = new ArrayList<>();
		for (String address : recipients) {
			String a = address.replaceAll("[\\s\\-()]", "");
			Cursor c = db().rawQuery("SELECT _id FROM canonical_addresses WHERE address = ?", new String[] { a });
			long id = c.moveToFirst() ? c.getLong(0) : -1;
			c.close();
			if (id < 0) {
				ContentValues v = new ContentValues();
				v.put("address", a);
				id = db().insert("canonical_addresses", null, v);
			}
			if (!ids.contains(id))
				ids.add(id);
		}
		Collections.sort(ids);
		String recipientIds = TextUtils.join(" ", ids);
		Cursor c = db().rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?", new String[] { recipientIds });
		long thread = c.moveToFirst() ? c.getLong(0) : -1;
		c.close();
		if (thread < 0) {
			ContentValues v = new ContentValues();
			v.put("recipient_ids", recipientIds);
			v.put("date", System.currentTimeMillis());
			thread = db().insert("threads", null, v);
		}
		return thread;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] r = route(uri);
		String table = r[0];
		List<String> p = uri.getPathSegments();
		ContentValues v = clean(table, values);
		long id;
		if (table.equals("sms")) {
			int b = p.isEmpty() ? -1 : box(p.get(0));
			if (b >= 0)
				v.put("type", SMS_TYPES[b]);
			else if (!v.containsKey("type"))
				v.put("type", 1);
			if (!v.containsKey("date"))
				v.put("date", System.currentTimeMillis());
			boolean inbox = v.getAsInteger("type") == 1;
			if (!v.containsKey("read"))
				v.put("read", inbox ? 0 : 1);
			if (!v.containsKey("seen"))
				v.put("seen", inbox ? 0 : 1);
			Long thread = v.getAsLong("thread_id");
			if ((thread == null || thread <= 0) && v.getAsString("address") != null)
				v.put("thread_id", threadFor(Collections.singletonList(v.getAsString("address"))));
			id = db().insertOrThrow("sms", null, v);
		} else if (table.equals("pdu")) {
			int b = p.isEmpty() ? -1 : box(p.get(0));
			if (b >= 0)
				v.put("msg_box", MMS_BOXES[b]);
			if (!v.containsKey("date"))
				v.put("date", System.currentTimeMillis() / 1000);
			id = db().insertOrThrow("pdu", null, v);
		} else if (table.equals("part")) {
			if (!p.isEmpty() && isId(p.get(0)))
				v.put("mid", Long.parseLong(p.get(0)));
			id = db().insertOrThrow("part", null, v);
			ContentValues path = new ContentValues();
			path.put("_data", new File(partDir(), "PART_" + id).getAbsolutePath());
			db().update("part", path, "_id = " + id, null);
			refreshThreads(false);
			notifyAll(uri);
			return Uri.parse("content://mms/part/" + id);
		} else if (table.equals("addr")) {
			v.put("msg_id", Long.parseLong(p.get(0)));
			id = db().insertOrThrow("addr", null, v);
		} else {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		refreshThreads(false);
		notifyAll(uri);
		// an SMS is named by its id alone (content://sms/N), whatever box it went into, as on a phone
		if (table.equals("sms"))
			return ContentUris.withAppendedId(SMS, id);
		return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
	}

	private File partDir() {
		File dir = new File(getContext().getFilesDir(), "standin_parts");
		dir.mkdirs();
		return dir;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] r = route(uri);
		int count;
		if (r[0].equals("threads"))
			count = update("sms", clean("sms", values), selection, selectionArgs)
					+ update("pdu", clean("pdu", values), selection, selectionArgs);
		else if (r[0].equals("view_messages"))
			count = update("sms", clean("sms", values), and(r[1], selection), selectionArgs)
					+ update("pdu", clean("pdu", values), and(r[1], selection), selectionArgs);
		else
			count = update(r[0], clean(r[0], values), and(r[1], selection), selectionArgs);
		if (count > 0) {
			refreshThreads(false);
			notifyAll(uri);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		List<String> p = uri.getPathSegments();
		if ("mms-sms".equals(uri.getAuthority()) && p.size() > 1 && "obsolete".equals(p.get(1))) {
			refreshThreads(true);
			return 0;
		}
		String[] r = route(uri);
		int count;
		if (r[0].equals("threads") || r[0].equals("view_messages")) {
			String where = and(r[1], selection);
			count = deleteMms(where, selectionArgs) + db().delete("sms", where, selectionArgs);
		} else if (r[0].equals("pdu")) {
			count = deleteMms(and(r[1], selection), selectionArgs);
		} else if (r[0].equals("part")) {
			Cursor c = db().rawQuery("SELECT _data FROM part WHERE " + nz(and(r[1], selection)), selectionArgs);
			while (c.moveToNext())
				if (c.getString(0) != null)
					new File(c.getString(0)).delete();
			c.close();
			count = db().delete("part", and(r[1], selection), selectionArgs);
		} else {
			count = db().delete(r[0], and(r[1], selection), selectionArgs);
		}
		refreshThreads(true);
		if (count > 0)
			notifyAll(uri);
		return count;
	}

	private int deleteMms(String where, String[] args) {
		List<Long> ids = new ArrayList<>();
		Cursor c = db().rawQuery("SELECT _id FROM pdu WHERE " + nz(where), args);
		while (c.moveToNext())
			ids.add(c.getLong(0));
		c.close();
		for (long id : ids) {
			Cursor files = db().rawQuery("SELECT _data FROM part WHERE mid = " + id, null);
			while (files.moveToNext())
				if (files.getString(0) != null)
					new File(files.getString(0)).delete();
			files.close();
			db().delete("part", "mid = " + id, null);
			db().delete("addr", "msg_id = " + id, null);
			db().delete("pdu", "_id = " + id, null);
		}
		return ids.size();
	}

	private static String nz(String where) {
		return where == null ? "1" : where;
	}

	/** the threads follow their messages: date, snippet, count, read, error and attachment; empty ones go after a delete */
	private void refreshThreads(boolean dropEmpty) {
		String latest = "(SELECT %s FROM (SELECT date AS d, body AS s, 0 AS cs FROM sms WHERE thread_id = threads._id"
				+ " UNION ALL SELECT date * 1000 AS d, sub AS s, sub_cs AS cs FROM pdu WHERE thread_id = threads._id)"
				+ " ORDER BY d DESC LIMIT 1)";
		db().execSQL("UPDATE threads SET"
				+ " message_count = (SELECT count(*) FROM sms WHERE thread_id = threads._id AND type != 3)"
				+ " + (SELECT count(*) FROM pdu WHERE thread_id = threads._id AND msg_box != 3),"
				+ " date = ifnull(" + String.format(latest, "d") + ", date),"
				+ " snippet = " + String.format(latest, "s") + ","
				+ " snippet_cs = ifnull(" + String.format(latest, "cs") + ", 0),"
				+ " read = NOT EXISTS (SELECT 1 FROM sms WHERE thread_id = threads._id AND read = 0)"
				+ " AND NOT EXISTS (SELECT 1 FROM pdu WHERE thread_id = threads._id AND read = 0),"
				+ " error = EXISTS (SELECT 1 FROM sms WHERE thread_id = threads._id AND type = 5),"
				+ " has_attachment = EXISTS (SELECT 1 FROM pdu, part WHERE pdu.thread_id = threads._id AND part.mid = pdu._id"
				+ " AND part.ct NOT IN ('text/plain', 'application/smil'))");
		if (dropEmpty)
			db().execSQL("DELETE FROM threads WHERE NOT EXISTS (SELECT 1 FROM sms WHERE thread_id = threads._id)"
					+ " AND NOT EXISTS (SELECT 1 FROM pdu WHERE thread_id = threads._id)");
	}

	private void notifyAll(Uri uri) {
		notify(uri, "sms".equals(uri.getAuthority()) ? SMS : MMS, MMS_SMS, CONVERSATIONS);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String[] r = route(uri);
		if (!r[0].equals("part") || r[1] == null)
			throw new FileNotFoundException("No file at " + uri);
		Cursor c = db().rawQuery("SELECT _data FROM part WHERE " + r[1], null);
		String path = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		if (path == null)
			throw new FileNotFoundException("No part at " + uri);
		File file = new File(path);
		if (!mode.contains("w") && !file.exists())
			throw new FileNotFoundException("No data for " + uri);
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}
}
