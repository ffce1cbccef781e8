/*
 * Any broadcast this receiver gets cancels the missed-call notification, whatever its action.
 */
package com.zentarel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talbenia.contact.util.ContactUtils;

public class MissCallNotifyCleanReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ContactUtils.cancelMissCallNotification(context);
	}
}
