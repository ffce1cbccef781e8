package com.zentarel.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.hardware.*;
import android.media.AudioManager;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telecom.TelecomManager;
import android.telephony.*;
import android.view.*;
import android.widget.*;

import com.app.contacts.*;
import com.talbenia.contact.util.*;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import com.app.contacts.JobsTestSupport;

import stubs.providers.Providers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CallJobsTest.EndCallTelecom.class })
public class CallJobsTest {

	/** The host's way to answer and end a call, counted. */
	@Implements(TelecomManager.class)
	public static class EndCallTelecom extends ShadowTelecomManager {
		static int ended;
		static int answered;

		@Override
		@Implementation
		protected void acceptRingingCall() {
			answered++;
		}

		@Override
		@Implementation
		public boolean endCall() {
			ended++;
			return true;
		}
	}

	private Application app;
	private TelephonyManager tm;

	@Before
	public void setUp() {
		Providers.register();
		app = RuntimeEnvironment.getApplication();
		tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		GlobalProperties.coreServiceIntent = null;
		GlobalProperties.lastPhoneAction = null;
		GlobalProperties.phoneNumber = null;
		GlobalProperties.missedCallIds.clear();
		GlobalProperties.missCallAlarmCount = 0;
		EndCallTelecom.ended = 0;
		EndCallTelecom.answered = 0;
	}

	/** The system's broadcast reaches the manifest's PhoneReceiver, which starts CoreService. */
	private CoreService startService(Intent broadcast) {
		app.sendBroadcast(broadcast);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("PhoneReceiver starts the service", started);
		return Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1).get();
	}

	private CoreService ringing(String number) {
		CoreService service = startService(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		ShadowLooper.idleMainLooper();
		return service;
	}

	private List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** The newest floating window that holds the view id. */
	private View window(int id) {
		List<View> all = windows();
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i).findViewById(id) != null)
				return all.get(i);
		return null;
	}

	private static ShadowAlarmManager.ScheduledAlarm missAlarm(AlarmManager am) {
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			if (MissCallAlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
				return a;
		return null;
	}

	private static int missed(NotificationManager nm) {
		int n = 0;
		for (Notification x : shadowOf(nm).getAllNotifications())
			if ("未接来电".equals(x.extras.getString(Notification.EXTRA_TITLE)))
				n++;
		return n;
	}

	private void addCall(String number, int type, long duration) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, System.currentTimeMillis());
		v.put(CallLog.Calls.DURATION, duration);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	@Test
	public void job1_receiverStartsServiceThatFollowsCallStates() {
		CoreService service = ringing("13800138000");
		assertTrue(service.incomingRinging);
		assertNotNull("caller-ID window shown", service.view);
		assertTrue(windows().contains(service.view));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
		assertTrue(service.incomingAnswered);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		assertNull("window hidden at hang-up", service.view);
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse("message 122 resets the call flags", service.incomingRinging || service.incomingAnswered);
	}

	@Test
	public void job2_blacklistedCallerIsEnded() {
		new BlacklistDao(app).addNumber("13900001111", "骚扰");
		CoreService service = ringing("13900001111");
		assertEquals(1, EndCallTelecom.ended);
		assertNull(service.view);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		// black_on off: the call rings on
		prefs().edit().putBoolean("black_on", false).commit();
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900001111");
		assertEquals(1, EndCallTelecom.ended);
		assertNotNull(service.view);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	/** Waits for the app's own threads, up to 10 s. */
	private static void waitFor(java.util.function.BooleanSupplier done) {
		assertTrue("timed out", JobsTestSupport.await(10000, done));
	}

	@Test
	public void job3_manageBlacklist() {
		BlackNumberSettingActivity2 settings = Robolectric.buildActivity(BlackNumberSettingActivity2.class).setup().get();
		settings.findViewById(R.id.black_switch_layout).performClick();
		assertFalse(prefs().getBoolean("black_on", true));
		assertFalse(((CheckBox) settings.findViewById(R.id.black_switck_checkbox)).isChecked());
		settings.findViewById(R.id.black_switch_layout).performClick();
		assertTrue(prefs().getBoolean("black_on", false));
		settings.findViewById(R.id.black_number_layout).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		BlackNumberSettingActivity list = Robolectric.buildActivity(BlackNumberSettingActivity.class, open).setup().get();
		BlacklistDao dao = new BlacklistDao(app);

		// typed by hand; an empty number is refused with a toast
		list.findViewById(R.id.add_number_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.blacknumber_input)).setText("13711112222");
		((EditText) input.findViewById(R.id.name_input)).setText("推销");
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(dao.contains("13711112222"));
		ListView listView = (ListView) list.findViewById(R.id.black_number_listview);
		assertEquals(1, listView.getAdapter().getCount());

		// from the call log
		addCall("13122223333", CallLog.Calls.INCOMING_TYPE, 20);
		list.findViewById(R.id.add_number_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(SecondWayForBlackActivity.class.getName(), pick.intent.getComponent().getClassName());
		SecondWayForBlackActivity second = Robolectric.buildActivity(SecondWayForBlackActivity.class, pick.intent).setup().get();
		ListView calls = (ListView) second.findViewById(R.id.listview);
		waitFor(() -> calls.getAdapter() != null);
		int row = 0;
		while (!((TextView) calls.getAdapter().getView(row, null, calls).findViewById(R.id.call_name)).getText()
				.toString().contains("13122223333"))
			row++;
		calls.performItemClick(null, row, row);
		assertTrue(second.isFinishing());
		shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(second).getResultIntent());
		assertTrue(dao.contains("13122223333"));
		assertEquals(2, listView.getAdapter().getCount());

		// from contacts: the picker is asked with come_from 2 and the list so far
		list.findViewById(R.id.add_number_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		pick = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(ChoiceContactsActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(2, pick.intent.getIntExtra("come_from", 0));
		shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("number", "13500001111").putExtra("name", "张三"));
		assertTrue(dao.contains("13500001111"));

		// remove: the row's delete icon
		View first = listView.getAdapter().getView(0, null, listView);
		String number = text(first, R.id.phone_text);
		first.findViewById(R.id.del_black_img).performClick();
		assertFalse(dao.contains(number));
		assertEquals(2, listView.getAdapter().getCount());
	}

	@Test
	public void job4_turnOverToMute() {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		new ContactUtils().initTelephony(app);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		flip(sm, -9.8f);
		assertEquals("setting off: nothing changes", AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		BlackNumberSettingActivity2 settings = Robolectric.buildActivity(BlackNumberSettingActivity2.class).setup().get();
		settings.findViewById(R.id.turn_phone_layout).performClick();
		assertTrue(prefs().getBoolean("turn_slient", false));
		flip(sm, -9.8f);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		flip(sm, 9.8f);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	private void flip(SensorManager sm, float z) {
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { 0, 0, z }).build());
	}

	@Test
	public void job5_callerIdWindowDraggedAndPlaceKept() {
		prefs().edit().putBoolean("isSearch", false).commit();
		CoreService service = ringing("13800138000");
		// the number under its location and operator
		assertEquals("13800138000", text(service.view, R.id.tv_phone));
		assertTrue(text(service.view, R.id.mytext).matches("北京.*移动"));
		drag(service.view, 100, 100, 130, 160);
		assertEquals(30, service.layoutParams.x);
		service.view.findViewById(R.id.cloud_num_close).performClick();
		assertNull(service.view);
		assertEquals(30, prefs().getInt("x", 0));
		assertEquals(80, prefs().getInt("y", 0));

		// a contact's name; the place preset in AddressLocationActivity is used
		insertContact("李四", "13100001234");
		InCallSettingActivity inCall = Robolectric.buildActivity(InCallSettingActivity.class).setup().get();
		inCall.findViewById(R.id.in_call_address_show_btn_layout).performClick();
		AddressLocationActivity where = Robolectric.buildActivity(AddressLocationActivity.class,
				shadowOf(inCall).getNextStartedActivity()).setup().get();
		View floatView = window(R.id.rl_show);
		assertEquals("拖拽移动", text(floatView, R.id.mytext));
		drag(floatView, 0, 0, -40, 10);
		where.findViewById(R.id.confirm_btn).performClick();
		assertTrue(where.isFinishing());
		assertEquals(-10, prefs().getInt("x", 0));
		assertEquals(90, prefs().getInt("y", 0));
		GlobalProperties.phoneNumber = null;
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13100001234");
		assertEquals("李四", text(service.view, R.id.mytext));
		assertEquals(-10, service.layoutParams.x);
		assertEquals(90, service.layoutParams.y);
	}

	private void drag(View v, int x0, int y0, int x1, int y1) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private void insertContact(String name, String number) {
		ContentValues v = new ContentValues();
		v.put(RawContacts.ACCOUNT_NAME, (String) null);
		long raw = ContentUris.parseId(app.getContentResolver().insert(RawContacts.CONTENT_URI, v));
		v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		app.getContentResolver().insert(Data.CONTENT_URI, v);
		v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, number);
		app.getContentResolver().insert(Data.CONTENT_URI, v);
	}

	@Test
	public void job7_missedCallNotificationAndReminder() {
		prefs().edit().putBoolean("isSearch", false).commit();
		CoreService service = ringing("13800138000");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		addCall("13800138000", CallLog.Calls.MISSED_TYPE, 0);
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, missed(nm));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = missAlarm(am);
		assertNotNull(alarm);
		assertEquals(600000L, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		MissCallAlarmReceiver receiver = new MissCallAlarmReceiver();
		receiver.onReceive(app, fired);
		receiver.onReceive(app, fired);
		assertEquals(1, missed(nm));
		receiver.onReceive(app, fired);
		assertEquals("the third reminder clears it", 0, missed(nm));
		assertNull(missAlarm(am));

		// swiping a new one away cancels it too
		GlobalProperties.phoneNumber = null;
		service.callStateListener.callLogObserver.checkMissedCall = true;
		service.lastPhone = "13800138000";
		addCall("13800138000", CallLog.Calls.MISSED_TYPE, 0);
		ShadowLooper.idleMainLooper();
		Notification n = shadowOf(nm).getAllNotifications().stream().filter(x -> x.deleteIntent != null).findFirst().get();
		new MissCallNotifyCleanReceiver().onReceive(app, shadowOf(n.deleteIntent).getSavedIntent());
		assertEquals(0, missed(nm));
	}

	@Test
	public void job8_replyWindowAfterHangUp() {
		prefs().edit().putBoolean("isSearch", false).commit();
		CoreService service = ringing("13800138000");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		addCall("13800138000", CallLog.Calls.INCOMING_TYPE, 30);
		ShadowLooper.idleMainLooper();
		assertNotNull("incall: reply window after the call", service.overlayView);
		assertEquals("回复 13800138000 短信",
				text(service.overlayView, R.id.tv_title));
		service.overlayView.findViewById(R.id.ll_message1).performClick();
		assertNull(service.overlayView);
		SmsManager sms = SmsManager.getDefault();
		waitFor(() -> shadowOf(sms).getLastSentTextMessageParams() != null);
		assertEquals("13800138000", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("好的，知道了。", shadowOf(sms).getLastSentTextMessageParams().getText());

		// call back from the window after a missed call
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		GlobalProperties.phoneNumber = null;
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		service.overlayView.findViewById(R.id.ll_message3).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());

		// incall off: no window
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		prefs().edit().putBoolean("incall", false).commit();
		GlobalProperties.phoneNumber = null;
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		addCall("13800138000", CallLog.Calls.INCOMING_TYPE, 30);
		ShadowLooper.idleMainLooper();
		assertNull(service.overlayView);
	}

	private CoreService outgoingUnanswered(String number) {
		CoreService service = startService(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
				.putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		hangUpUnanswered(service, number);
		return service;
	}

	/** A dialled call that the running service follows until it ends unanswered, and its call-log row. */
	private void hangUpUnanswered(CoreService service, String number) {
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		assertNotNull("caller-ID window for the dialled number", service.view);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		addCall(number, CallLog.Calls.OUTGOING_TYPE, 0);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	@Test
	public void job9_promptAfterUnansweredOutgoingCall() {
		prefs().edit().putBoolean("isSearch", false).commit();
		outgoingUnanswered("13800138000");
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertEquals(IntelligenceDialActivity.class.getName(), prompt.getComponent().getClassName());
		IntelligenceDialActivity dial = Robolectric.buildActivity(IntelligenceDialActivity.class, prompt).setup().get();
		assertEquals("13800138000", text(dial.getWindow().getDecorView(), R.id.tv_intelligenceDial_name));
		dial.findViewById(R.id.ll_redail_layout).performClick();
		assertEquals("tel:13800138000", shadowOf(app).getNextStartedActivity().getDataString());

		dial = Robolectric.buildActivity(IntelligenceDialActivity.class, prompt).setup().get();
		dial.findViewById(R.id.ll_send_message_layout).performClick();
		assertTrue(dial.isFinishing());
		window(R.id.ll_message4).findViewById(R.id.ll_message2).performClick();
		SmsManager sms = SmsManager.getDefault();
		waitFor(() -> shadowOf(sms).getLastSentTextMessageParams() != null);
		assertEquals("有急事找你，看到短信请回电话。", shadowOf(sms).getLastSentTextMessageParams().getText());

		dial = Robolectric.buildActivity(IntelligenceDialActivity.class, prompt).setup().get();
		dial.findViewById(R.id.ll_send_message_layout).performClick();
		window(R.id.ll_message4).findViewById(R.id.ll_message3).performClick();
		assertTrue("block", new BlacklistDao(app).contains("13800138000"));

		dial = Robolectric.buildActivity(IntelligenceDialActivity.class, prompt).setup().get();
		dial.findViewById(R.id.ll_close_layout).performClick();
		assertFalse("prompt turned off", prefs().getBoolean("tocall", true));
	}

	@Test
	public void job10_saveStrangerAfterRepeatedCalls() {
		prefs().edit().putBoolean("isSearch", false).putBoolean("tocall", false).commit();
		addCall("13800138000", CallLog.Calls.OUTGOING_TYPE, 10);
		CoreService service = outgoingUnanswered("13800138000");
		assertNotNull(service.popupView);
		assertEquals("已和13800138000通话2次",
				text(service.popupView, R.id.intenliigence_add_contact_tv));
		service.popupView.findViewById(R.id.intenliigence_save_number_tv).performClick();
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(EditContactsActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("13800138000", edit.getStringExtra("contacts_phone"));
		assertNull(service.popupView);

		// "don't remind for this number" keeps it away next time
		service.showAddContactPopup("13800138000");
		service.popupView.findViewById(R.id.tv_remindnum).performClick();
		service.showAddContactPopup("13800138000");
		assertNull(service.popupView);

		// a screen-off while the pop-up shows: its timer ends quietly, and the next stranger gets one again
		for (String number : new String[] { "13700001111", "13600009999" }) {
			addCall(number, CallLog.Calls.OUTGOING_TYPE, 10);
			app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
			ShadowLooper.idleMainLooper();
			hangUpUnanswered(service, number);
			assertTrue(windows().contains(service.popupView));
			screenOff();
			ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		}
	}

	@Test
	public void job12_oneNumberPopupAndLocationLookup() {
		Intent intent = new Intent(app, DialogActivity.class).putExtra("phone", "13800138000").putExtra("name", "");
		DialogActivity popup = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
		popup.findViewById(R.id.iv_black).performClick();
		assertTrue(new BlacklistDao(app).contains("13800138000"));
		assertTrue(popup.isFinishing());
		popup = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
		popup.findViewById(R.id.tv_phone).performClick();
		assertEquals("13800138000", shadowOf(app).getNextStartedActivity().getStringExtra("contacts_phone"));

		NumberAddressSearchActivity search = Robolectric.buildActivity(NumberAddressSearchActivity.class).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.search_edittext);
		TextView result = (TextView) search.findViewById(R.id.result_textview);
		edit.setText("1380013");
		assertTrue(result.getText().toString().matches("北京.*移动"));
		edit.setText("0755");
		assertEquals("广东深圳", result.getText().toString());
		edit.setText("999");
		assertEquals("无记录", result.getText().toString());
	}

	@Test
	public void job13_screenOffRemovesFloatingWindows() {
		prefs().edit().putBoolean("isSearch", false).commit();
		CoreService service = ringing("13800138000");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		missedCall("13800138000");
		assertNotNull("the second missed call replaces the window", service.overlayView);
		View shown = service.overlayView;
		assertTrue(windows().contains(shown));
		screenOff();
		assertFalse(windows().contains(shown));

		// the calls after it show their windows again; closed by hand or after 10 s, they leave the list
		missedCall("13800138000");
		assertTrue(windows().contains(service.overlayView));
		service.overlayView.findViewById(R.id.iv_message_close).performClick();
		screenOff();
		missedCall("13800138000");
		assertTrue(windows().contains(service.overlayView));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull(service.overlayView);
		screenOff();
	}

	private void missedCall(String number) {
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
	}

	private void screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void job11_callShow() {
		prefs().edit().putBoolean("isSearch", false).putBoolean("call_show", true).commit();
		CoreService service = ringing("13800138000");
		assertNotNull(service.view.findViewById(R.id.call_show_img));
		assertEquals("13800138000", text(service.view, R.id.call_number_text));
		assertTrue(text(service.view, R.id.call_name_text).startsWith("北京"));
		assertEquals("来电", text(service.view, R.id.call_show_type_text));
		assertNotNull(service.bitmap);
		assertEquals("清凉仲夏", text(service.view, R.id.call_show_pic_title_text));
		assertEquals("the next call shows the next picture", 1, prefs().getInt("call_show_pos", 0));
		service.view.findViewById(R.id.answer_btn).performClick();
		assertEquals(1, EndCallTelecom.answered);
		assertEquals("通话中", text(service.view, R.id.call_show_type_text));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		service.view.findViewById(R.id.speaker_call_show).performClick();
		assertTrue(audio.isSpeakerphoneOn());
		service.view.findViewById(R.id.call_show_info_text).performClick();
		assertEquals("彩信已发送!", ShadowToast.getTextOfLatestToast());
		View show = service.view;
		show.findViewById(R.id.call_show_end_two).performClick();
		assertEquals(1, EndCallTelecom.ended);
		assertNull(service.view);
		assertFalse(windows().contains(show));
	}

	@Test
	public void job6_onlineNameOfUnknownCaller() {
		addCall("02088888888", CallLog.Calls.MISSED_TYPE, 0);
		CoreService service = ringing("02088888888");
		waitFor(() -> "广州 广州市政务服务热线".equals(cachedName("02088888888")));
		assertEquals("02088888888", text(service.view, R.id.mytext));
		assertEquals("广州 广州市政务服务热线", text(service.view, R.id.tv_phone));

		// a first-time caller before the dial tab has loaded the contacts: the name shows and waits for the call-log row
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		GlobalProperties.contactMap = null;
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "01065123456");
		waitFor(() -> "北京 北京火车站问询处".equals(text(service.view, R.id.tv_phone)));
		assertEquals("北京 北京火车站问询处",
				((com.talbenia.contact.model.ContactBundle) GlobalProperties.contactMap.get("01065123456")).getName());
	}

	private String cachedName(String number) {
		Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.CACHED_NAME },
				CallLog.Calls.NUMBER + "=?", new String[] { number }, null);
		String name = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return name;
	}
}
