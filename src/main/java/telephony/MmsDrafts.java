package telephony;

import android.net.Uri;

/**
 * Container for the MMS table: drafts.
 *
 */
public final class MmsDrafts implements MmsColumns {
    /**
     * The content:// style URL for "mms/drafts"
     */
    public static final Uri CONTENT_URI =
        Uri.parse("content://mms/drafts");
}
