package telephony;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The Short Message Service(SMS) Table
 */
public final class Sms implements BaseColumns {

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI =
        Uri.parse("content://sms");
    
    /**
     * Adds a new message to the SMS message database.
     * 
     * @param contentResolver resolver used for the insert
     * @param uri table to insert into
     * @param address address of the other party
     * @param message message body
     * @param date message date, or null to leave it unset
     * @param threadId thread of the message, or -1 to leave it unset
     * @return the URI of the new row
     */
    public static Uri insertMessage(ContentResolver contentResolver, Uri uri, String address, String message, Long date, long threadId) {
        // Only the keys put here go into the row. The date and thread_id are left out entirely
        // when unset, not written as null.
        ContentValues contentValues = new ContentValues(7);
        contentValues.put("address", address);
        if (date != null) {
            contentValues.put("date", date);
        }
        // Every inserted message is stored as already read, with an explicit null subject.
        contentValues.put("read", 1);
        contentValues.put("subject", (String) null);
        contentValues.put("body", message);
        // Only -1 means "no thread"; any other value, 0 included, is written as given.
        if (threadId != -1L) {
            contentValues.put("thread_id", threadId);
        }
        return contentResolver.insert(uri, contentValues);
    }
}
