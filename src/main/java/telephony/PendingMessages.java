package telephony;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Messages that are still waiting to be sent.
 *
 */
public final class PendingMessages implements BaseColumns {
    /**
     * The content:// style URL for this table
     */
    public static final Uri PENDING_URI =
        Uri.withAppendedPath(MmsSms.CONTENT_URI, "pending");
}
