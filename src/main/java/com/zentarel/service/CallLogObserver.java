/*
 * Watches a content source and, on each change notification, acts on flags that CallStateListener
 * sets when a call ends. When checkMissedCall is set, the last call type for lastPhone is 3 and
 * the show_miss_call setting is "1", it posts a missed-call notification, updates the missed-call
 * state and, the first time an id is seen, schedules a repeating alarm to MissCallAlarmReceiver.
 * pendingDial and pendingInCall each send one handler message (8 after two seconds, 7 at once) and
 * show the add-contact popup, guarded by service.popupShown. The flags are cleared when handled,
 * so later change notifications for the same call do nothing more.
 */
package com.zentarel.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;

// Reacts to content changes after a call has ended
final class CallLogObserver extends ContentObserver {
	private CoreService service;
	private Handler handler = null;

	public CallLogObserver(CoreService context, Handler h) {
		super(h);
		this.service = context;
		handler = h;
	}

	/**
	 * Call-end flags set by CallStateListener in the idle state and consumed by onChange; each
	 * names the follow-up work for the call that just ended.
	 */
	boolean pendingDial = false;
	boolean pendingInCall = false;
	boolean checkMissedCall = false;


	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);

		if (checkMissedCall) {
			CallStateListener listener = this.service.callStateListener;
			String number = this.service.lastPhone;
			// Both conditions must hold, and show_miss_call defaults to "1" when unset, so the
			// notification is on unless the setting has been turned off.
			if (ContactUtils.getLastCallType(listener.service.getApplicationContext(), number) == 3
					&& ContactUtils.getConfigString(listener.service.getApplicationContext(), "show_miss_call", "setting", "1").equals("1")) {
				int notificationId = 1000;
				try {
					// The id is the number's last four characters read as decimal, e.g.
					// 13800001234 gives 1234; a number shorter than four characters, with a
					// non-digit in that tail, or null throws, is caught, and keeps 1000.
					notificationId = Integer.valueOf(number.substring(number.length() - 4), 10);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ("1".equals(ContactUtils.getConfigString(listener.service.getApplicationContext(), "show_miss_call", "setting", "1"))) {
					ContactUtils.notifyMissedCall(listener.service.getApplicationContext(), number, listener.service.activeCall, notificationId);
					ContactUtils.updateMissedCalls(listener.service.getApplicationContext());
					// missedCallIds stops the alarm being rescheduled for an id already seen; the
					// PendingIntent always uses request code 0 and the same intent, so every id
					// shares one alarm and cancel replaces the earlier schedule.
					if (!GlobalProperties.missedCallIds.contains(notificationId)) {
						GlobalProperties.missedCallIds.add(Integer.valueOf(notificationId));
						// repeat the missed call reminder every ten minutes
						Intent intent = new Intent(listener.service.getApplicationContext(), MissCallAlarmReceiver.class);
						PendingIntent broadcast = PendingIntent.getBroadcast(listener.service.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
						AlarmManager alarmManager = (AlarmManager) listener.service.getSystemService(Context.ALARM_SERVICE);
						alarmManager.cancel(broadcast);
						// The first reminder fires 600000 ms (ten minutes) from now and then
						// repeats at that interval until the alarm is cancelled elsewhere.
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 600000L, 600000L, broadcast);
					}
				}
			}
			// Cleared through the listener's observer reference whether or not a notification was
			// posted, so a call is checked only once.
			listener.callLogObserver.checkMissedCall = false;
		}
		if (pendingDial) {
			pendingDial = false;
			// Message 8 goes to the handler passed to the constructor; the two-second delay lets
			// the call log settle before the handler reads it.
			handler.sendEmptyMessageDelayed(8, 2000);

			// popupShown keeps the add-contact popup from being shown twice when both flags or
			// repeated changes arrive; it is reset outside this class.
			if (!service.popupShown) {
				service.popupShown = true;
				service.showAddContactPopup(this.service.lastAction);
			}
		}
		if (pendingInCall) {
			pendingInCall = false;
			handler.sendEmptyMessage(7);

			if (!service.popupShown) {
				service.popupShown = true;
				service.showAddContactPopup(this.service.lastAction);
			}
		}
	}
}
