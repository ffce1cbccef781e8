package telephony;

import android.provider.BaseColumns;

/**
 * Common columns of the message tables.
 */
public interface MessageColumns extends BaseColumns{

}
