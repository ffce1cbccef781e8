package telephony;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contains the SMS messages in the outbox.
 */
public final class SmsOutbox implements BaseColumns {

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI =
        Uri.parse("content://sms/outbox");
    
}
