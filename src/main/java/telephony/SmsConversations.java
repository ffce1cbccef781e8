package telephony;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * SMS conversations, one row per thread of messages.
 */
public final class SmsConversations implements BaseColumns{
    /**
     * The content:// style URL for this table
     */
	public static final Uri CONTENT_URI =
	        Uri.parse("content://sms/conversations");
}
