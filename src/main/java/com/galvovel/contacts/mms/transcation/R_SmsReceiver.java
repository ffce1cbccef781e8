/*
 * Aborts the broadcast, then hands every intent on with the respond-via-message flag set.
 */
package com.galvovel.contacts.mms.transcation;

import android.content.Context;
import android.content.Intent;

public class R_SmsReceiver extends SmsReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		abortBroadcast();
		handleIntent(context, intent, true);
	}
	
}
