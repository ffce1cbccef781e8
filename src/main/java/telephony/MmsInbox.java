package telephony;

import android.net.Uri;

/**
 * Container for the MMS table: Inbox.
 *
 */
public final class MmsInbox implements MmsColumns {
    /**
    * The content:// style URL for "mms/inbox"
    */
    public static final Uri CONTENT_URI =
        Uri.parse("content://mms/inbox");
}
