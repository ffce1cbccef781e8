package telephony;

import android.net.Uri;

/**
 * Container for the MMS table: sent.
 *
 */
public final class MmsSent implements MmsColumns {
    /**
     * The content:// style URL for "mms/sent"
     */
    public static final Uri
        CONTENT_URI = Uri.parse("content://mms/sent");
}
