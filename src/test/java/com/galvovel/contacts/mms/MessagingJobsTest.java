package com.galvovel.contacts.mms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.*;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;

import com.app.contacts.ChoiceContactsActivity;
import com.app.contacts.EditContactsActivity;
import com.app.contacts.R;
import com.app.contacts.SettingAdressBookActivity;
import com.galvovel.contacts.mms.transcation.*;
import com.talbenia.contact.mms.model.MmsSmsMessageInfo;
import com.talbenia.contact.mms.pdu.*;
import com.talbenia.contact.util.BlacklistDao;
import com.talbenia.contact.util.GlobalProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.util.concurrent.Callable;

import com.app.contacts.JobsTestSupport;

import stubs.providers.Providers;

@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Providers.register();
		app = RuntimeEnvironment.getApplication();
		JobsTestSupport.resetSearchCaches();
		GlobalProperties.cachedConversations = null;
	}

	private Uri sms(String box, String address, String body, long date, int read) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		v.put("read", read);
		return app.getContentResolver().insert(Uri.parse("content://sms/" + box), v);
	}

	private void contact(String name, String number) {
		JobsTestSupport.addContact(app, name, number);
	}

	private String column(String uri, String col, String where) {
		Cursor c = app.getContentResolver().query(Uri.parse(uri), new String[] { col }, where, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private int count(String uri, String where) {
		Cursor c = app.getContentResolver().query(Uri.parse(uri), null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** a GSM SMS-DELIVER pdu from the number with the text in UCS-2 */
	private static byte[] deliverPdu(String from, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0); // no SMSC
		out.write(0x04); // SMS-DELIVER
		out.write(from.length());
		out.write(0x81);
		writeBcd(out, from);
		out.write(0); // PID
		out.write(0x08); // UCS-2
		out.write(new byte[] { 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 });
		byte[] ud = text.getBytes("UTF-16BE");
		out.write(ud.length);
		out.write(ud);
		return out.toByteArray();
	}

	private static void writeBcd(ByteArrayOutputStream out, String digits) {
		for (int i = 0; i < digits.length(); i += 2) {
			int lo = digits.charAt(i) - '0';
			int hi = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			out.write((hi << 4) | lo);
		}
	}

	/** runs the service as the system does for a startService intent and waits for its worker */
	private static void runService(Class<? extends Service> type, Intent intent, Callable<Boolean> done) throws Exception {
		Service service = Robolectric.buildService(type, intent).create().get();
		service.onStartCommand(intent, 0, 1);
		waitFor(done);
	}

	private ConversationListActivity conversationList(int threads) throws Exception {
		final ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
		waitFor(() -> activity.conversations.size() == threads && activity.progressBar.getVisibility() == View.GONE);
		return activity;
	}

	private View row(ConversationListActivity activity, int position) {
		ListView list = activity.findViewById(R.id.conversation_listview);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void conversationListShowsThreadsAndOpensOne() throws Exception {
		contact("张三", "13800000001");
		ShadowLooper.idleMainLooper();
		sms("inbox", "13800000001", "hello", 1000L, 0);
		sms("inbox", "13800000001", "second", System.currentTimeMillis(), 0);
		sms("sent", "13900000002", "bye", 3000L, 1);
		ConversationListActivity activity = conversationList(2);
		View first = row(activity, 0);
		assertEquals("张三", text(first, R.id.name_text));
		assertEquals("second", text(first, R.id.snippet_text));
		assertEquals("2", text(first, R.id.unread_count_text).trim());
		View second = row(activity, 1);
		assertEquals("13900000002", text(second, R.id.name_text));
		assertEquals(View.GONE, second.findViewById(R.id.unread_count_text).getVisibility());

		ListView list = activity.findViewById(R.id.conversation_listview);
		list.performItemClick(first, 0, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(ComposeMessageActivity.class.getName(), open.getComponent().getClassName());
		ComposeMessageActivity compose = compose(open);
		waitFor(() -> compose.messages != null && compose.messages.size() == 2);
		assertEquals("0", column("content://sms/inbox", "count(*)", "read = 0"));
	}

	/** the options menu of the screen as it prepares it */
	private static Menu menu(Activity activity, View anchor) {
		Menu menu = new PopupMenu(activity, anchor).getMenu();
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void deleteOneOrSeveralConversationsAndMarkAllRead() throws Exception {
		sms("inbox", "10001", "a", 1000L, 0);
		sms("inbox", "10002", "b", 2000L, 0);
		sms("inbox", "10003", "c", 3000L, 0);
		final ConversationListActivity activity = conversationList(3);
		ListView list = activity.findViewById(R.id.conversation_listview);
		// mark all read (menu item 2)
		activity.onMenuItemSelected(0, menu(activity, list).getItem(1));
		assertEquals("0", column("content://sms", "count(*)", "read = 0"));
		// one by long press: the third item of the menu, then confirm
		longPress(list, row(activity, 0), 0, 2);
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.conversations.size() == 2);
		assertEquals(0, count("content://sms", "address = '10003'"));
		// several: batch mode, pick both rows, delete, confirm
		activity.onMenuItemSelected(0, menu(activity, list).getItem(0));
		assertTrue(activity.batchMode);
		activity.deleteButton.performClick();
		assertEquals("没有选择需要删除的会话", ShadowToast.getTextOfLatestToast());
		list.performItemClick(row(activity, 0), 0, 0);
		list.performItemClick(row(activity, 1), 1, 0);
		activity.deleteButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !activity.batchMode && activity.conversations.isEmpty());
		assertEquals(0, count("content://sms", null));
		assertEquals(0, count("content://mms-sms/conversations", null));
	}

	@Test
	public void callBlockAndUnblockTheSender() throws Exception {
		sms("inbox", "13700000003", "hi", 1000L, 1);
		ConversationListActivity activity = conversationList(1);
		ListView list = activity.findViewById(R.id.conversation_listview);
		longPress(list, row(activity, 0), 0, 1);
		assertTrue(new BlacklistDao(app).contains("13700000003"));
		longPress(list, row(activity, 0), 0, 1);
		assertFalse(new BlacklistDao(app).contains("13700000003"));
		longPress(list, row(activity, 0), 0, 0);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000003", call.getDataString());
	}

	private Intent nextService(Class<?> type) {
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null)
			if (i.getComponent().getClassName().equals(type.getName()))
				return i;
		throw new AssertionError("no start of " + type.getName());
	}

	@Test
	public void composeFromSmstoSendsAndReportsBack() throws Exception {
		// the new-message button with no recipient: the screen asks for one and sends nothing
		ComposeMessageActivity empty = compose(composeIntent());
		empty.messageInput.setText("no one");
		empty.findViewById(R.id.send_sms_btn).performClick();
		assertEquals("请添加收信人", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("content://sms", null));

		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:13600000004")).putExtra("sms_body", "你好");
		ComposeMessageActivity compose = compose(intent);
		assertEquals("你好", compose.messageInput.getText().toString());
		compose.findViewById(R.id.send_sms_btn).performClick();
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("13600000004", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("你好", sms.getLastSentTextMessageParams().getText());
		assertEquals("4", column("content://sms", "type", "address = '13600000004'"));
		// the radio's result: sent
		sms.getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		Intent sent = nextService(SmsReceiverService.class);
		runService(SmsReceiverService.class, sent, () -> "2".equals(column("content://sms", "type", "address = '13600000004'")));
		assertEquals("32", column("content://sms", "status", null));
		// the delivery report
		Intent report = new Intent().putExtra("pdu", statusReportPdu("13600000004"));
		sms.getLastSentTextMessageParams().getDeliveryIntent().send(app, Activity.RESULT_OK, report);
		ShadowLooper.idleMainLooper();
		assertEquals("0", column("content://sms", "status", null));
	}

	private static byte[] statusReportPdu(String to) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(0x06); // SMS-STATUS-REPORT
		out.write(1); // message reference
		out.write(to.length());
		out.write(0x81);
		writeBcd(out, to);
		byte[] time = { 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 };
		out.write(time, 0, 7);
		out.write(time, 0, 7);
		out.write(0); // received
		return out.toByteArray();
	}

	private Intent smsReceived(String from, String text) throws Exception {
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		intent.putExtra("pdus", new Object[] { deliverPdu(from, text) });
		intent.putExtra("format", "3gpp");
		app.sendOrderedBroadcast(intent, null);
		ShadowLooper.idleMainLooper();
		return nextService(SmsReceiverService.class);
	}

	@Test
	public void receivedSmsIsStoredAndNotified() throws Exception {
		Intent start = smsReceived("13500000005", "晚上见");
		runService(SmsReceiverService.class, start, () -> count("content://sms/inbox", null) == 1);
		assertEquals("晚上见", column("content://sms/inbox", "body", "address = '13500000005'"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("晚上见", shadowOf(n).getContentText().toString());
	}

	@Test
	public void notificationSettingsChoosePopupOnDesk() throws Exception {
		SettingAdressBookActivity settings = Robolectric.buildActivity(SettingAdressBookActivity.class).setup().get();
		settings.findViewById(R.id.adressbook_showinfo_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("显示在桌面", ((TextView) settings.findViewById(R.id.adressbook_info_default_text)).getText().toString());
		settings.findViewById(R.id.info_shake_layout).performClick();
		settings.findViewById(R.id.adressbook_ring_layout).performClick();
		Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		Uri tone = android.provider.Settings.System.DEFAULT_NOTIFICATION_URI;
		ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app, tone),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		SharedPreferences prefs = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
		assertEquals("desk", prefs.getString("showWhere", null));
		assertFalse(prefs.getBoolean("isvibrate", true));
		assertEquals(tone.toString(), prefs.getString("mms_ringtone", null));

		// a new message now opens the pop-up: reply, delete
		runService(SmsReceiverService.class, smsReceived("13400000006", "pop"), () -> count("content://sms/inbox", null) == 1);
		Intent[] next = new Intent[1]; // the ringtone picker's intent comes first
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null);
		Intent pop = next[0];
		assertEquals(SmsPopActivity.class.getName(), pop.getComponent().getClassName());
		ActivityController<SmsPopActivity> popController = Robolectric.buildActivity(SmsPopActivity.class, pop).setup();
		SmsPopActivity popup = popController.get();
		assertEquals("pop", ((TextView) popup.findViewById(R.id.body)).getText().toString());
		assertEquals("1/1", ((TextView) popup.findViewById(R.id.page)).getText().toString());
		// a second one while it is up: 2/2, and a swipe to the right shows the first again
		runService(SmsReceiverService.class, smsReceived("13400000007", "pop2"), () -> count("content://sms/inbox", null) == 2);
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		popController.newIntent(next[0]);
		assertEquals("2/2", ((TextView) popup.findViewById(R.id.page)).getText().toString());
		View body = popup.findViewById(R.id.body);
		body.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		body.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200, 10, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("pop", ((TextView) body).getText().toString());
		assertEquals("1/2", ((TextView) popup.findViewById(R.id.page)).getText().toString());
		popup.findViewById(R.id.iv_message).performClick();
		Intent reply = shadowOf(popup).getNextStartedActivity();
		assertEquals(ComposeMessageActivity.class.getName(), reply.getComponent().getClassName());
		assertTrue(reply.getLongExtra("threadId", 0) > 0);
		SmsPopActivity again = Robolectric.buildActivity(SmsPopActivity.class, pop).setup().get();
		again.findViewById(R.id.iv_message_delete).performClick();
		assertEquals(0, count("content://sms/inbox", "body = 'pop'"));
		assertTrue(again.isFinishing());
	}

	private ComposeMessageActivity compose(Intent intent) {
		return Robolectric.buildActivity(ComposeMessageActivity.class, intent).setup().get();
	}

	private Intent composeIntent() {
		return new Intent(app, ComposeMessageActivity.class);
	}

	private static void longPress(ListView list, View row, int position, int item) {
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void mmsWithGalleryPictureIsResizedEncodedAndPosted() throws Exception {
		ContentValues v = new ContentValues();
		v.put("type", "default,mms");
		v.put("mmsc", "http://mmsc.example/mms");
		app.getContentResolver().insert(Uri.parse("content://telephony/carriers"), v);
		Bitmap picture = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		File file = new File(app.getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ComposeMessageActivity compose = compose(composeIntent().putExtra("address", "13300000007"));
		compose.findViewById(R.id.add_mms_attachment_btn).performClick();
		compose.findViewById(R.id.mms_from_picbase_btn).performClick();
		Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
		shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		waitFor(() -> compose.isMms);
		compose.messageInput.setText("看图");
		compose.findViewById(R.id.send_sms_btn).performClick();
		runService(TransactionService.class, nextService(TransactionService.class), () -> count("content://mms/sent", null) == 1);
		// the MMS centre's answer: accepted (0x80) under its message id
		assertTrue(column("content://mms/sent", "m_id", null).startsWith("standin-"));
		assertEquals("128", column("content://mms/sent", "resp_st", null));
		String parts = "content://mms/" + column("content://mms/sent", "_id", null) + "/part";
		assertEquals("看图", column(parts, "text", "ct = 'text/plain'"));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(app.getContentResolver().openInputStream(
				Uri.parse("content://mms/part/" + column(parts, "_id", "ct = 'image/jpeg'"))), null, size);
		assertTrue(size.outWidth <= 640 && size.outHeight <= 480 && size.outWidth > 0);
	}

	/** an m-notification-ind from the number for the message at the MMS centre's location */
	private static byte[] notificationInd(String from, String location) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x8C, (byte) 0x82, (byte) 0x98, 't', '1', 0, (byte) 0x8D, (byte) 0x92, (byte) 0x89, (byte) (from.length() + 2), (byte) 0x80 });
		out.write((from + "\0").getBytes("US-ASCII"));
		out.write(new byte[] { (byte) 0x8A, (byte) 0x80, (byte) 0x8E, 2, 0x27, 0x10, (byte) 0x88, 3, (byte) 0x81, 1, 100, (byte) 0x83 });
		out.write((location + "\0").getBytes("US-ASCII"));
		return out.toByteArray();
	}

	private static MmsPart part(String type, byte[] data) {
		MmsPart part = new MmsPart();
		part.setContentType(type.getBytes());
		part.setContentLocation(type.replace('/', '.').getBytes());
		part.setCharset(106);
		part.setData(data);
		return part;
	}

	/** another phone posts an m-send-req (its number, a picture and the text) to the MMS centre; the message's id there */
	private String postedByAnotherPhone(String from, String text) throws Exception {
		MessageRequest req = new MessageRequest();
		req.setFrom(new EncodedString(from));
		req.setTo(new EncodedString[] { new EncodedString("13800000000") });
		PduAddress body = new PduAddress();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		body.add(part("image/jpeg", jpeg.toByteArray()));
		body.add(part("text/plain", text.getBytes("UTF-8")));
		req.setAddress(body);
		HttpURLConnection c = (HttpURLConnection) new URL("http://mmsc.example/mms").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(new PduOutput(app, req).make());
		return new String(new PduParser(c.getInputStream().readAllBytes()).parse().getPduHeaders().getTextString(0x8B));
	}

	@Test
	public void mmsPushIsStoredThenDownloadedFromTheMmsCentre() throws Exception {
		ContentValues v = new ContentValues(); // an APN of no type serves MMS too
		v.put("mmsc", "http://mmsc.example/mms");
		app.getContentResolver().insert(Uri.parse("content://telephony/carriers"), v);
		String location = "http://mmsc.example/mms/" + postedByAnotherPhone("13200000008", "你好");
		Intent push = new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED").setType("application/vnd.wap.mms-message")
				.putExtra("data", notificationInd("13200000008", location));
		// the manifest's filter (Robolectric registers manifest receivers by their actions only)
		app.registerReceiver(new PushReceiver(), new IntentFilter(push.getAction(), push.getType()));
		app.sendOrderedBroadcast(push, null);
		waitFor(() -> count("content://mms/inbox", null) == 1);
		String thread = column("content://mms/inbox", "thread_id", null);
		ComposeMessageActivity compose = compose(composeIntent().putExtra("threadId", Long.parseLong(thread)));
		waitFor(() -> compose.messages.size() == 1);
		// a tap downloads it
		ListView list = compose.findViewById(R.id.message_info_listview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent[] start = new Intent[1];
		waitFor(() -> (start[0] = shadowOf(app).getNextStartedService()) != null);
		// the notification gives way to the message
		runService(TransactionService.class, start[0], () -> count("content://mms/inbox", "m_id IS NOT NULL") == 1 && count("content://mms/inbox", null) == 1);
		String mid = column("content://mms/inbox", "_id", null);
		assertEquals("你好", column("content://mms/" + mid + "/part", "text", "ct = 'text/plain'"));
		assertEquals(thread, column("content://mms/inbox", "thread_id", null));
		// the thread shows its parts; the picture opens in a viewer
		waitFor(() -> ((MmsSmsMessageInfo) compose.messages.get(0)).getParts().size() == 2);
		ViewGroup content = list.getAdapter().getView(0, null, list).findViewById(R.id.content_show_layout);
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof ImageView)
				content.getChildAt(i).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("content://mms/part/" + column("content://mms/" + mid + "/part", "_id", "ct = 'image/jpeg'"), view.getDataString());
	}

	/** answers the screen's picker request (come_from) by picking the first contact in the picker */
	private void pick(ComposeMessageActivity compose, int from) throws Exception {
		Intent asked = shadowOf(compose).getNextStartedActivityForResult().intent;
		assertEquals(from, asked.getIntExtra("come_from", 0));
		ChoiceContactsActivity picker = Robolectric.buildActivity(ChoiceContactsActivity.class, asked).setup().get();
		waitFor(() -> picker.listAdapter != null && picker.listAdapter.getCount() == 2); // a letter and the contact
		picker.contactList.getOnItemClickListener().onItemClick(picker.contactList, picker.listAdapter.getView(0, null, picker.contactList), 1, 0);
		picker.findViewById(R.id.confirm_choice).performClick();
		shadowOf(compose).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void composeWithTypedPickedRecipientsAndCardKeepsTheDraft() throws Exception {
		contact("李四", "13000000004");
		ShadowLooper.idleMainLooper();
		// a group or the picker (come_from 6) hands in the numbers and the text
		ActivityController<ComposeMessageActivity> screen = Robolectric.buildActivity(ComposeMessageActivity.class,
				composeIntent().putExtra("recipients", "13000000001;13000000002").putExtra("sms_body", "周末聚会")).setup();
		ComposeMessageActivity compose = screen.get();
		assertEquals("[13000000001, 13000000002]", compose.pendingRecipients.toString());
		// typed, then the same number again: refused
		for (int i = 0; i < 2; i++) {
			compose.recipientInput.setText("13000000003");
			compose.findViewById(R.id.mms_number_confirm_img).performClick();
		}
		assertEquals("该号码已存在收信人集合中", ShadowToast.getTextOfLatestToast());
		compose.findViewById(R.id.mms_add_recipients).performClick();
		pick(compose, 7);
		assertEquals("[13000000001, 13000000002, 13000000003, 13000000004]", compose.pendingRecipients.toString());
		compose.findViewById(R.id.mms_insert_card_btn).performClick();
		pick(compose, 8);
		String text = compose.messageInput.getText().toString();
		assertTrue(text, text.startsWith("周末聚会") && text.endsWith("13000000004;"));
		// leaving keeps the text as a draft to the four
		compose.finish();
		screen.pause().stop();
		assertEquals("信息已保存为草稿", ShadowToast.getTextOfLatestToast());
		assertEquals(text, column("content://sms", "body", "type = 3"));
		assertEquals(4, count("content://mms-sms/canonical-addresses", null));
		// reopened (no call log loaded yet): the four in the header, the draft back in the input; sent to the four
		ComposeMessageActivity reopened = compose(composeIntent().putExtra("threadId", compose.threadId));
		waitFor(() -> text.equals(reopened.messageInput.getText().toString()));
		assertEquals("李四,13000000003,13000000002,13000000001", text(reopened.getWindow().getDecorView(), R.id.mms_recipients_names_text));
		reopened.findViewById(R.id.send_sms_btn).performClick();
		waitFor(() -> count("content://sms", "type = 4") == 4 && count("content://sms", "type = 3") == 0);
	}

	@Test
	public void readThreadTouchNumberResendBlockDeleteForward() throws Exception {
		sms("inbox", "13100000009", "请回电13912345678", 1000L, 1);
		ContentValues failed = new ContentValues();
		failed.put("type", 5);
		app.getContentResolver().update(sms("sent", "13100000009", "retry me", 2000L, 1), failed, null, null);
		ComposeMessageActivity compose = compose(composeIntent().putExtra("threadId", Long.parseLong(column("content://sms", "thread_id", null))));
		waitFor(() -> compose.messages.size() == 2);
		ListView list = compose.findViewById(R.id.message_info_listview);
		// touch the number in the received text: call, SMS, save
		TextView body = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.content_show_layout)).getChildAt(0);
		ClickableSpan link = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0];
		String[] targets = { Intent.ACTION_CALL, ComposeMessageActivity.class.getName(), EditContactsActivity.class.getName() };
		for (int i = 0; i < 3; i++) {
			link.onClick(body);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(targets[i], i == 0 ? started.getAction() : started.getComponent().getClassName());
			String number = i == 0 ? started.getData().getSchemeSpecificPart() : started.getStringExtra(i == 1 ? "address" : "contacts_phone");
			assertEquals("13912345678", PhoneNumberUtils.stripSeparators(number));
		}
		// resend the failed one
		longPress(list, null, 1, 2);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("retry me", sms.getLastSentTextMessageParams().getText());
		assertEquals("13100000009", sms.getLastSentTextMessageParams().getDestinationAddress());
		// block the sender (menu)
		compose.onMenuItemSelected(0, menu(compose, list).findItem(R.id.mms_info_menu_black));
		assertTrue(new BlacklistDao(app).contains("13100000009"));
		// delete the received one, forward the other
		longPress(list, null, 0, 1);
		assertEquals(0, count("content://sms/inbox", null));
		assertEquals(1, compose.messages.size());
		longPress(list, null, 0, 0);
		assertEquals("retry me", compose.messageInput.getText().toString());
		assertEquals(View.VISIBLE, compose.findViewById(R.id.mms_recipient_editor_bar).getVisibility());
	}
}
