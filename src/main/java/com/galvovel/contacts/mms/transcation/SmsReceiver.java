package com.galvovel.contacts.mms.transcation;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.talbenia.contact.mms.util.ContentResolverUtil;

public class SmsReceiver extends BroadcastReceiver {
	private static PowerManager.WakeLock wakeLock;
	private static final Uri STATUS_URI = Uri.parse("content://sms/status");
	private static Object lock = new Object();

	@Override
	public void onReceive(Context context, Intent intent) {
		handleIntent(context, intent, false);
	}
	/**
	 * 处理接收到的Intent
	 * @param context 上下文
	 * @param intent 意图
	 * @param isRespondViaMessage 是否是指定的消息回复
	 */
	protected final void handleIntent(Context context, Intent intent, boolean isRespondViaMessage) {
		// Without the flag, SMS_RECEIVED is ignored; every other action is forwarded to
		// SmsReceiverService.
		if (!isRespondViaMessage && intent.getAction().equals(
				"android.provider.Telephony.SMS_RECEIVED")) {
			return;
		}
		intent.setClass(context, SmsReceiverService.class);
		// Carries this broadcast's result code to the service as the result extra.
		intent.putExtra("result", getResultCode());

		synchronized (lock) {
			if (wakeLock == null) {
				// Create a new wake lock if we haven't made one yet.
				PowerManager powerManager = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				wakeLock = powerManager.newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK, "StartingAlertService");
				// Not reference counted, so one release frees it however many acquires came
				// before.
				wakeLock.setReferenceCounted(false);
			}

			// Make sure we stay awake until we hand off to
			// SmsReceiverService,
			// or we quit.
			wakeLock.acquire();
			// Acquire and start share a lock with stopSelfAndRelease, so a release cannot fall
			// between them.
			context.startService(intent);
		}
		boolean sendNextMsg = intent.getBooleanExtra("SendNextMsg", false);
        if (sendNextMsg) {
            long status = ContentUris.parseId(intent.getData());
            Uri uri = ContentUris.withAppendedId(STATUS_URI,status);
            ContentValues values = new ContentValues(1);
            values.put("status", Integer.valueOf(32));
            ContentResolverUtil.update(context.getContentResolver(), uri, values, null, null);

        }
	}

	public static void stopSelfAndRelease(Service service, int startId) {
		synchronized (lock) {
			if (wakeLock != null) {
				// Released only when stopSelfResult accepts startId as the latest start; otherwise
				// a newer start still needs the lock.
				if (service.stopSelfResult(startId)) {
					// Release the wake lock once the service has stopped.
					wakeLock.release();
				}
			}
		}
	}

}
