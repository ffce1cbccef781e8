package telephony;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.talbenia.contact.mms.util.ContentResolverUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Thread-related convenience methods.
 *
 */
public final class ThreadIds implements MessageColumns {

    private static final Uri THREAD_ID_URI =
        Uri.parse("content://mms-sms/threadID");
    
    private static Uri CONVERSATIONS_URI = Uri.withAppendedPath(
            MmsSms.CONTENT_URI, "conversations");
    
    private static final String[] PROJECTION = new String[] {
        "_id"
    };
    
	private static Uri OBSOLETE_URI = Uri.withAppendedPath(
			CONVERSATIONS_URI, "obsolete");
	
    // No one can instantiate this class.
    private ThreadIds() {
    }
    
    /**
     * Given the recipients list of a message, return its thread ID,
     * letting the provider allocate a new one if needed.
     *
     * @param context the context object to use.
     * @param recipients the list of recipients to send to.
     */
    public static long getOrCreateThreadId(Context context, Set recipients){
        // Each recipient becomes one repeated "recipient" query parameter. An empty set yields the
        // bare threadID URI.
        Uri.Builder uriBuilder = THREAD_ID_URI.buildUpon();

        // The raw Set is cast here, so a non-String element throws ClassCastException.
        for (String recipient : (Set<String>)recipients) {
            if (AddressUtils.needsNormalization(recipient)) {
                recipient = AddressUtils.normalize(recipient);
            }

            uriBuilder.appendQueryParameter("recipient", recipient);
        }

        Uri uri = uriBuilder.build();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = ContentResolverUtil.query(resolver, uri, PROJECTION, null, null, null);
        Log.v("Telephony", "getOrCreateThreadId cursor cnt: " + (cursor != null ? cursor.getCount() : 0));
        if (cursor != null) {
            try {
                // Only the first column of the first row is read as the thread ID. The finally
                // block closes the cursor on the return path too.
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                } else {
                    Log.e("Telephony", "getOrCreateThreadId returned no rows!");
                }
            } finally {
                cursor.close();
            }
        }

        // Reached on a null cursor or an empty result. The method never returns a default ID; it
        // throws instead.
        Log.e("Telephony", "getOrCreateThreadId failed with uri " + uri.toString());
        throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
    }
    
    /**
     * Returns the thread ID for a single recipient, allocating one if needed.
     *
     * @param context
     * @param address
     * @return threadId
     */
    public static long getOrCreateThreadId(Context context, String address) {
        // Wraps the single address so it goes through the same normalization and lookup as a
        // recipient list.
        Set recipients = new HashSet();
        recipients.add(address);
        return getOrCreateThreadId(context, recipients);
    }
}
