package telephony;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * <p>Access to the APN (Access Point Names) database</p>
 */
public final class Carriers implements BaseColumns {
    /**
     * The content:// style URL for the APN table.
     */
    public static final Uri CONTENT_URI =
        Uri.parse("content://telephony/carriers");
}
