package telephony;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contains all text based SMS messages in the inbox.
 *
 */
public final class SmsInbox implements BaseColumns {
    /**
     * The content:// style URL for this table
     */
    public static final Uri
    CONTENT_URI = Uri.parse("content://sms/inbox");
}
