package telephony;

import android.net.Uri;

/**
 * Container for the MMS table: Outbox.
 *
 */
public final class MmsOutbox implements MmsColumns {
    /**
     * The content:// style URL for "mms/outbox"
     */
    public static final Uri CONTENT_URI =
        Uri.parse("content://mms/outbox");
}
