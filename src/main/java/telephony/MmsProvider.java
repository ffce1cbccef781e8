package telephony;

import android.net.Uri;

/**
 * Container for the MMS table as a whole (all boxes).
 *
 */
public final class MmsProvider implements MmsColumns {
    /**
    * The content:// style URL for "mms"
    */
    public static final Uri CONTENT_URI =
        Uri.parse("content://mms");
}
