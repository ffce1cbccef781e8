package com.app.contacts;

import static org.junit.Assert.*;
import static com.app.contacts.JobsTestSupport.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;

import com.galvovel.contacts.mms.ComposeMessageActivity;
import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.search.ContactSearchIndex;
import com.talbenia.contact.search.PinyinSearchIndex;
import com.talbenia.contact.util.GlobalProperties;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import stubs.providers.Providers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DialPadJobsTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		Providers.register();
		app = RuntimeEnvironment.getApplication();
		JobsTestSupport.skipWelcome(app);
		JobsTestSupport.resetSearchCaches();
	}

	private long addContact(String name, String number) {
		ContentValues v = new ContentValues();
		long raw = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, v));
		v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
		v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		v.put(ContactsContract.Data.DATA1, name);
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
		v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		v.put(ContactsContract.Data.DATA1, number);
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
		return raw;
	}

	private void addCall(String number, int type, long date, int duration) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, duration);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** Runs the main looper and the app's own threads until the condition holds (up to 10 s). */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** DialActivity's tab 0 content: TwelveKeyDialer with the launch intent's data. */
	private TwelveKeyDialer openDialPad(Uri data) throws InterruptedException {
		Intent intent = new Intent().setData(data).setClass(app, TwelveKeyDialer.class);
		TwelveKeyDialer d = Robolectric.buildActivity(TwelveKeyDialer.class, intent).setup().get();
		waitFor(() -> d.t9Initialized && d.callLogAdapter != null);
		return d;
	}

	private void type(TwelveKeyDialer d, int... keys) {
		for (int key : keys)
			d.findViewById(key).performClick();
	}

	/** Opens the contact picker with the intent given and taps its first contact. */
	private ChoiceContactsActivity pickFirst(Intent intent) throws InterruptedException {
		ChoiceContactsActivity picker = Robolectric.buildActivity(ChoiceContactsActivity.class, intent).setup().get();
		waitFor(() -> picker.filteredContacts != null && !picker.filteredContacts.isEmpty());
		android.widget.ListView list = picker.findViewById(R.id.choice_contacts_listview);
		list.getOnItemClickListener().onItemClick(list, null, 1, 1); // row 0 is the search header
		return picker;
	}

	@Test
	public void dialsTheTypedNumberWithTonesAndPlus() throws Exception {
		app.getSharedPreferences("setting", 0).edit().putBoolean("dial_shake", true).commit();
		TwelveKeyDialer d = openDialPad(Uri.parse("tel:10086"));
		assertEquals("10086", d.phoneEdit.getText().toString());
		d.phoneEdit.setText("");
		d.findViewById(R.id.keyboard_0).performLongClick();
		type(d, R.id.keyboard_8, R.id.keyboard_6, R.id.keyboard_1, R.id.keyboard_0);
		assertEquals("+8610", d.phoneEdit.getText().toString().replace(" ", ""));
		assertEquals(4, ShadowToneGenerator.getPlayedTones().size());
		assertEquals(30L, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		d.findViewById(R.id.keyboard_phone_edit).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+8610", call.getData().toString().replace(" ", ""));
		assertEquals("", d.phoneEdit.getText().toString());
		type(d, R.id.keyboard_star, R.id.keyboard_hash);
		java.util.List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
		assertEquals(android.media.ToneGenerator.TONE_DTMF_S, tones.get(tones.size() - 2).type());
		assertEquals(android.media.ToneGenerator.TONE_DTMF_P, tones.get(tones.size() - 1).type());
	}

	@Test
	public void t9FindsContactsByPinyinInitialsAndNumber() throws Exception {
		addContact("张三", "13912345678");
		addContact("李四", "02088886666");
		TwelveKeyDialer d = openDialPad(null);
		type(d, R.id.keyboard_9, R.id.keyboard_4);      // "zh"
		waitFor(() -> d.searchListView.getVisibility() == View.VISIBLE);
		assertEquals(1, d.searchAdapter.getCount());
		assertEquals("张三", ((ContactDetail) d.searchResults.get(0)).getPhone());
		d.findViewById(R.id.keyboard_backspace).performLongClick();
		type(d, R.id.keyboard_5, R.id.keyboard_7);      // "ls", initials of li si
		waitFor(() -> d.searchAdapter.getCount() == 1 && "李四".equals(((ContactDetail) d.searchResults.get(0)).getPhone()));
		d.findViewById(R.id.keyboard_backspace).performLongClick();
		type(d, R.id.keyboard_8, R.id.keyboard_8, R.id.keyboard_8, R.id.keyboard_8); // part of a number
		waitFor(() -> d.searchAdapter.getCount() == 1 && "李四".equals(((ContactDetail) d.searchResults.get(0)).getPhone()));
		shadowOf(d.searchListView).performItemClick(0);
		Intent info = nextStarted();
		assertEquals(ContactsInfoActivity.class.getName(), info.getComponent().getClassName());
		assertNotNull(info.getStringExtra("id"));
	}

	@Test
	public void unmatchedNumberCanBeTextedOrSaved() throws Exception {
		addContact("张三", "13912345678");
		TwelveKeyDialer d = openDialPad(null);
		type(d, R.id.keyboard_0, R.id.keyboard_0, R.id.keyboard_0);
		waitFor(() -> d.noSearchResultLayout.getVisibility() == View.VISIBLE);
		d.findViewById(R.id.ll_no_result_message).performClick();
		Intent sms = nextStarted();
		assertEquals(ComposeMessageActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("000", sms.getStringExtra("address"));

		d.findViewById(R.id.ll_add_contact).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent edit = nextStarted();
		assertEquals(EditContactsActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("000", edit.getStringExtra("contacts_phone").replace(" ", ""));

		d.findViewById(R.id.ll_add_contact).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent choose = nextStarted();
		assertEquals(1, choose.getIntExtra("come_from", -1));
		// the picker hands the number on to the editor of the chosen contact
		pickFirst(choose);
		Intent addTo = nextStarted();
		assertEquals(EditContactsActivity.class.getName(), addTo.getComponent().getClassName());
		assertEquals("000", addTo.getStringExtra("contacts_phone").replace(" ", ""));
		assertEquals("张三", addTo.getStringExtra("name"));

		// the code's own answer to an empty number
		d.phoneEdit.setText("");
		d.findViewById(R.id.ll_add_contact).performClick();
		assertEquals("未输入号码，无法添加联系人", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callLogIsGroupedFilteredAndLocated() throws Exception {
		addContact("李四", "02088886666");
		long now = System.currentTimeMillis();
		addCall("13912345678", CallLog.Calls.INCOMING_TYPE, now - 3000, 60);
		addCall("020-8888-6666", CallLog.Calls.OUTGOING_TYPE, now - 2000, 30);
		addCall("13912345678", CallLog.Calls.MISSED_TYPE, now - 1000, 0);
		TwelveKeyDialer d = openDialPad(null);
		assertEquals(2, d.callLogListView.getAdapter().getCount());
		View row = d.callLogAdapter.getView(0, null, d.callLogListView);
		assertEquals("13912345678", ((android.widget.TextView) row.findViewById(R.id.call_name)).getText().toString());
		assertEquals("上海", ((android.widget.TextView) row.findViewById(R.id.call_number)).getText().toString());
		assertEquals("(2)", ((android.widget.TextView) row.findViewById(R.id.call_count)).getText().toString());
		row = d.callLogAdapter.getView(1, null, d.callLogListView);
		assertEquals("李四", ((android.widget.TextView) row.findViewById(R.id.call_name)).getText().toString());

		d.findViewById(R.id.missed_call_img).performClick();
		assertEquals(1, d.callLogAdapter.getCount());
		assertEquals("13912345678", d.filteredContacts.get(0));
		d.findViewById(R.id.send_call_img).performClick();
		assertEquals(1, d.callLogAdapter.getCount());
		assertEquals("02088886666", d.filteredContacts.get(0));
		d.findViewById(R.id.answer_call_img).performClick();
		assertEquals("13912345678", d.filteredContacts.get(0));
		d.findViewById(R.id.all_call_img).performClick();
		assertEquals(2, d.callLogAdapter.getCount());

		// long-press menu: blacklist the stranger, then delete its records
		d.callLogListView.getOnItemLongClickListener().onItemLongClick(d.callLogListView, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertTrue(new com.talbenia.contact.util.BlacklistDao(app).contains("13912345678"));
		d.callLogListView.getOnItemLongClickListener().onItemLongClick(d.callLogListView, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> d.callLogAdapter.getCount() == 1);
		assertEquals("02088886666", d.filteredContacts.get(0));
		assertEquals(1, count(CallLog.Calls.CONTENT_URI));
		// a call made meanwhile shows when the dial pad comes back
		addCall("10086", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis(), 9);
		d.onPause();
		d.onResume();
		waitFor(() -> d.callLogAdapter.getCount() == 2);
		assertEquals("10086", d.filteredContacts.get(0));
	}

	private int count(Uri uri) {
		android.database.Cursor c = app.getContentResolver().query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void clearsTheWholeCallLogFromTheMenu() throws Exception {
		addCall("13912345678", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 5);
		addCall("10086", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis(), 5);
		TwelveKeyDialer d = openDialPad(null);
		assertEquals(2, d.callLogAdapter.getCount());
		d.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, shadowOf(d).getOptionsMenu().getItem(0));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> d.callLogAdapter.getCount() == 0);
		assertEquals(0, count(CallLog.Calls.CONTENT_URI));
	}

	@Test
	public void speedDialKeysAreAssignedAndCalled() throws Exception {
		addContact("王五", "13800138000");
		TwelveKeyDialer d = openDialPad(null);
		// an unset key offers to set it
		d.findViewById(R.id.keyboard_2).performLongClick();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent setUp = nextStarted();
		assertEquals(QuickDialActivity.class.getName(), setUp.getComponent().getClassName());

		QuickDialActivity quick = Robolectric.buildActivity(QuickDialActivity.class, setUp).setup().get();
		View row = quick.listView.getAdapter().getView(1, null, quick.listView);
		row.findViewById(R.id.choice_contacts_img).performClick();
		Intent pick = shadowOf(quick).getNextStartedActivityForResult().intent;
		assertEquals(0, pick.getIntExtra("come_from", -1));
		assertEquals(2, pick.getIntExtra("quick_number", -1));
		ChoiceContactsActivity picker = pickFirst(pick);
		shadowOf(quick).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		quick.findViewById(R.id.confirm_btn).performClick();
		assertEquals("13800138000", app.getSharedPreferences("setting", 0).getString("quick_dial_phone_2", null));
		assertEquals("王五", app.getSharedPreferences("setting", 0).getString("quick_dial_name_2", null));

		d.findViewById(R.id.keyboard_2).performLongClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getData().toString());
	}

	@Test
	public void oneNumbersHistory() throws Exception {
		long raw = addContact("李四", "02088886666");
		long now = System.currentTimeMillis();
		addCall("13912345678", CallLog.Calls.INCOMING_TYPE, now - 3000, 60);
		addCall("13912345678", CallLog.Calls.MISSED_TYPE, now - 2000, 0);
		addCall("02088886666", CallLog.Calls.OUTGOING_TYPE, now - 5000, 20);
		TwelveKeyDialer d = openDialPad(null);
		d.callLogListView.getOnItemClickListener().onItemClick(d.callLogListView, null, 0, 0);
		CallLogInfoActivity info = Robolectric.buildActivity(CallLogInfoActivity.class, nextStarted()).setup().get();
		waitFor(() -> info.adapter != null && info.adapter.getCount() == 2);
		assertEquals("13912345678", ((android.widget.TextView) info.findViewById(R.id.name_or_number_text)).getText().toString());
		assertEquals("上海", ((android.widget.TextView) info.findViewById(R.id.number_or_address)).getText().toString());

		info.findViewById(R.id.call_img).performClick();
		assertEquals("tel:13912345678", nextStarted().getData().toString());
		info.findViewById(R.id.msg_img).performClick();
		assertEquals("13912345678", nextStarted().getStringExtra("address"));
		info.findViewById(R.id.blacknumber_btn).performClick();
		assertEquals("成功加入黑名单中", ShadowToast.getTextOfLatestToast());
		assertTrue(new com.talbenia.contact.util.BlacklistDao(app).contains("13912345678"));
		info.findViewById(R.id.blacknumber_btn).performClick();
		assertFalse(new com.talbenia.contact.util.BlacklistDao(app).contains("13912345678"));
		// a stranger is offered as a new contact
		info.findViewById(R.id.contact_photo_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent save = nextStarted();
		assertEquals(EditContactsActivity.class.getName(), save.getComponent().getClassName());
		assertEquals("13912345678", save.getStringExtra("contacts_phone"));
		// share the invitation
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(info);
		info.onCreateOptionsMenu(menu);
		info.onOptionsItemSelected(menu.getItem(0));
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://download.example"));

		// delete one entry, then all of them
		info.callInfoList.getOnItemLongClickListener().onItemLongClick(info.callInfoList, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> info.adapter.getCount() == 1 && count(CallLog.Calls.CONTENT_URI) == 2);
		info.callInfoList.getOnItemLongClickListener().onItemLongClick(info.callInfoList, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> info.adapter.getCount() == 0 && count(CallLog.Calls.CONTENT_URI) == 1);

		// a known contact's history opens the contact
		d.callLogListView.getOnItemClickListener().onItemClick(d.callLogListView, null, 1, 1);
		CallLogInfoActivity known = Robolectric.buildActivity(CallLogInfoActivity.class, nextStarted()).setup().get();
		assertEquals("李四", ((android.widget.TextView) known.findViewById(R.id.name_or_number_text)).getText().toString());
		known.findViewById(R.id.contact_photo_layout).performClick();
		Intent contact = nextStarted();
		assertEquals(ContactsInfoActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals(String.valueOf(raw), contact.getStringExtra("id"));
	}

	@Test
	public void keyFeedbackFollowsTheSettingsAndShortNumbersAreRefused() throws Exception {
		app.getSharedPreferences("setting", 0).edit().putBoolean("dial_volume", false)
				.putBoolean("dial_shake", false).commit();
		TwelveKeyDialer d = openDialPad(null);
		android.os.Vibrator vibrator = (android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		type(d, R.id.keyboard_1, R.id.keyboard_2);
		assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
		assertEquals(0L, shadowOf(vibrator).getMilliseconds());
		// the code's answer to a number too short to call
		d.findViewById(R.id.keyboard_phone_edit).performClick();
		assertEquals("号码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		assertEquals("12", d.phoneEdit.getText().toString());

		// tones on, ringer silent: no tone, but the key still vibrates
		app.getSharedPreferences("setting", 0).edit().putBoolean("dial_volume", true)
				.putBoolean("dial_shake", true).commit();
		((android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
		d.onPause();
		d.onResume();
		type(d, R.id.keyboard_3);
		assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
		assertEquals(30L, shadowOf(vibrator).getMilliseconds());
		// star and hash are typed but start no search; backspace removes one character
		type(d, R.id.keyboard_star, R.id.keyboard_hash, R.id.keyboard_backspace);
		assertEquals("123*", d.phoneEdit.getText().toString().replace(" ", ""));
	}

	@Test
	public void callLogLocationRules() throws Exception {
		com.talbenia.contact.util.PhoneLocator locator = new com.talbenia.contact.util.PhoneLocator(app);
		assertEquals("上海", locator.lookup("13912345678"));
		assertEquals("上海", locator.lookup("+8613912345678"));
		assertEquals("北京", locator.lookup("18600001111"));
		assertEquals("广东广州", locator.lookup("02088886666"));
		assertEquals("广东深圳", locator.lookup("075512345678"));
		assertEquals("北京", locator.lookup("01012345678"));
		assertNull(locator.lookup("12345"));
		assertNull(locator.lookup("abc"));

		// the list: +86 and plain forms group together, the address book names a number, and only
		// numbers that can be placed are located
		addContact("李四", "020-8888-6666");
		long now = System.currentTimeMillis();
		addCall("+8613912345678", CallLog.Calls.INCOMING_TYPE, now - 1000, 5);
		addCall("13912345678", CallLog.Calls.OUTGOING_TYPE, now - 2000, 5);
		addCall("02088886666", CallLog.Calls.INCOMING_TYPE, now - 3000, 5);
		addCall("186123", CallLog.Calls.MISSED_TYPE, now - 4000, 0);
		GlobalProperties props = (GlobalProperties) app;
		props.loadCallLog();
		assertEquals(java.util.Arrays.asList("13912345678", "02088886666", "186123"), props.getCallNumbers());
		com.talbenia.contact.model.ContactSearchEntry stranger =
				(com.talbenia.contact.model.ContactSearchEntry) props.getCallRecords().get("13912345678");
		assertEquals(2, stranger.getCount());
		assertEquals("上海", stranger.getEmail());
		com.talbenia.contact.model.ContactSearchEntry known =
				(com.talbenia.contact.model.ContactSearchEntry) props.getCallRecords().get("02088886666");
		assertEquals("李四", known.getPhone());
		assertNull(known.getEmail());
		assertNull(((com.talbenia.contact.model.ContactSearchEntry) props.getCallRecords().get("186123")).getEmail());
	}
}
