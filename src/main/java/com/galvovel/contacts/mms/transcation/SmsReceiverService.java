package com.galvovel.contacts.mms.transcation;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.galvovel.contacts.mms.ComposeMessageActivity;
import com.galvovel.contacts.mms.SmsPopActivity;
import com.talbenia.contact.mms.data.RecipientIdCache;
import com.talbenia.contact.mms.model.MessagingPopBean;
import com.talbenia.contact.mms.util.ContentResolverUtil;
import com.talbenia.contact.mms.util.SmsUtil;

import java.util.ArrayList;

import telephony.SmsInbox;
import telephony.ThreadIds;

/**
 * 短信后台服务: 保存收到的短信到其会话, 按设置弹窗或通知栏提醒; 更新已发短信的结果.
 * Started by SmsReceiver with the broadcast's result code in the "result" extra.
 */
public class SmsReceiverService extends Service {

	private static final String TAG = "SmsReceiverService";
	private static final String CHANNEL_ID = "sms_received";
	private static final int NOTIFICATION_ID = 123;

	private ServiceHandler serviceHandler;
	private Looper serviceLooper;

	@Override
	public void onCreate() {
		HandlerThread thread = new HandlerThread(TAG, android.os.Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		serviceLooper = thread.getLooper();
		serviceHandler = new ServiceHandler(this, serviceLooper);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg = serviceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		serviceHandler.sendMessage(msg);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		serviceLooper.quit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static final class ServiceHandler extends Handler {
		private final SmsReceiverService service;

		ServiceHandler(SmsReceiverService service, Looper looper) {
			super(looper);
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent = (Intent) msg.obj;
			try {
				if (intent != null) {
					service.handle(intent);
				}
			} catch (Exception e) {
				Log.e(TAG, "Cannot handle " + intent, e);
			} finally {
				// Releases the wake lock that SmsReceiver took for this start.
				SmsReceiver.stopSelfAndRelease(service, msg.arg1);
			}
		}
	}

	final void handle(Intent intent) {
		String action = intent.getAction();
		if (SmsSendTransaction.MESSAGE_SENT_ACTION.equals(action)) {
			int result = intent.getIntExtra("result", Activity.RESULT_CANCELED);
			// Earlier parts of a long message leave the row in the outbox.
			if (result != Activity.RESULT_OK) {
				SmsUtil.updateMessageType(this, intent.getData(), 5);
			} else if (intent.getBooleanExtra("SendNextMsg", true)) {
				SmsUtil.updateMessageType(this, intent.getData(), 2);
			}
		} else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)
				|| Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(action)) {
			SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
			if (messages != null && messages.length > 0 && messages[0] != null) {
				MessagingPopBean bean = storeMessage(messages);
				if (bean != null) {
					notifyReceived(bean);
				}
			}
		}
	}

	/**
	 * Inserts the (joined) message into the inbox under its sender's thread.
	 */
	private MessagingPopBean storeMessage(SmsMessage[] messages) {
		SmsMessage first = messages[0];
		StringBuilder body = new StringBuilder();
		for (SmsMessage m : messages) {
			if (m != null && m.getDisplayMessageBody() != null) {
				body.append(m.getDisplayMessageBody());
			}
		}
		String address = first.getDisplayOriginatingAddress();
		if (TextUtils.isEmpty(address)) {
			address = "unknown";
		}
		long threadId = ThreadIds.getOrCreateThreadId(this, address);
		long date = System.currentTimeMillis();
		ContentValues values = new ContentValues(9);
		values.put("address", address);
		values.put("body", body.toString());
		values.put("date", Long.valueOf(date));
		values.put("read", Integer.valueOf(0));
		values.put("seen", Integer.valueOf(0));
		values.put("type", Integer.valueOf(1));
		values.put("thread_id", Long.valueOf(threadId));
		values.put("protocol", Integer.valueOf(first.getProtocolIdentifier()));
		if (first.getServiceCenterAddress() != null) {
			values.put("service_center", first.getServiceCenterAddress());
		}
		Uri uri = ContentResolverUtil.insert(getContentResolver(), SmsInbox.CONTENT_URI, values);
		if (uri == null) {
			return null;
		}
		SmsUtil.threadSnippets.remove(Long.valueOf(threadId));
		MessagingPopBean bean = new MessagingPopBean(address, body.toString(), date, body.toString(), date, 1, 1);
		bean.setId((int) ContentUris.parseId(uri));
		bean.setThreadId(threadId);
		bean.setType(0);
		RecipientIdCache cache = RecipientIdCache.getInstance();
		if (cache != null) {
			RecipientIdCache.Entry entry = (RecipientIdCache.Entry) cache.entryByNumber.get(SmsUtil.normalizeNumber(address));
			if (entry != null) {
				bean.setName(entry.name);
			}
		}
		return bean;
	}

	/**
	 * "showWhere" = "taskbar" (the default) posts a notification, anything else opens the
	 * pop-up; "isvibrate" (default on) vibrates. The sound is "mms_ringtone" or the default.
	 */
	private void notifyReceived(MessagingPopBean bean) {
		SharedPreferences prefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
		if (prefs.getBoolean("isvibrate", true)) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(new long[] { 0, 300, 200, 300 }, -1);
			}
		}
		if ("taskbar".equals(prefs.getString("showWhere", "taskbar"))) {
			Intent open = new Intent(this, ComposeMessageActivity.class);
			open.putExtra("threadId", bean.getThreadId());
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent content = PendingIntent.getActivity(this, 0, open,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= 26) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "短信", NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(this, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(this);
			}
			String ringtone = prefs.getString("mms_ringtone", null);
			builder.setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle(TextUtils.isEmpty(bean.getName()) ? bean.getAddress() : bean.getName())
					.setContentText(bean.getBody())
					.setTicker(bean.getBody())
					.setWhen(bean.getDate())
					.setContentIntent(content)
					.setAutoCancel(true);
			if (!TextUtils.isEmpty(ringtone)) {
				builder.setSound(Uri.parse(ringtone));
			} else {
				builder.setDefaults(Notification.DEFAULT_SOUND);
			}
			nm.notify(NOTIFICATION_ID, builder.build());
		} else {
			ArrayList<MessagingPopBean> pops = new ArrayList<MessagingPopBean>();
			pops.add(bean);
			Intent pop = new Intent(this, SmsPopActivity.class);
			pop.putParcelableArrayListExtra("pops", pops);
			pop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(pop);
		}
	}
}
