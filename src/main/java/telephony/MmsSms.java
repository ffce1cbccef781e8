package telephony;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URIs of the combined SMS/MMS provider.
 */
public final class MmsSms implements BaseColumns {
    /**
     * The root content:// style URL of the SMS/MMS provider.
     */
    public static final Uri CONTENT_URI =
        Uri.parse("content://mms-sms/");

      /**
     * The content:// style URL for conversations that groups messages
     * by their conversations.
     */
    public static final Uri CONVERSATIONS_URI = Uri.parse(
            CONTENT_URI + "conversations");
    
    /**
     * These URIs are spelled out in full rather than built from CONTENT_URI. Being private and not
     * final, they can be read or reassigned only from inside this class.
     */
    private static Uri BY_PHONE_URI = Uri.parse("content://mms-sms/messages/byphone");
    /**
     * The content:// style URL for "undelivered messages".
     */
    private static Uri UNDELIVERED_URI = Uri.parse("content://mms-sms/undelivered");

    /**
     * The content:// style URL for "draft".
     */
    private static Uri DRAFT_URI = Uri.parse("content://mms-sms/draft");

    /**
     * The content:// style URL for "locked messages".
     */
    private static Uri LOCKED_URI = Uri.parse("content://mms-sms/locked");

    /**
     * The content:// style URL for searching messages.
     */
    private static Uri SEARCH_URI = Uri.parse("content://mms-sms/search");
}
