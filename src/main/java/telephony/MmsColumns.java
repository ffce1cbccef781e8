package telephony;

import android.provider.BaseColumns;

/**
 * Columns shared by the MMS tables: Inbox, Outbox, Drafts, Sent.
 */
public interface MmsColumns extends BaseColumns {

}
