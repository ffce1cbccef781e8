package com.app.contacts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.content.pm.*;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.*;
import android.os.*;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.*;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.*;
import android.view.*;
import android.widget.*;

import com.android.internal.telephony.ISms;
import com.caucho.hessian.io.ContextSerializerFactory;
import com.galvovel.contacts.mms.ComposeMessageActivity;
import com.talbenia.contact.adapter.SkinAdapter;
import com.talbenia.contact.crash.CrashHandler;
import com.talbenia.contact.util.*;
import com.zentarel.service.CoreService;

import java.io.*;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import stubs.providers.Providers;
import stubs.start.PhoneTabs;

/** Settings, skins, about, reminders, usage statistics, crash reports, channel quit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PhoneTabs.Activity.class, PhoneTabs.Host.class,
		PhoneTabs.Spec.class, PhoneTabs.Sandbox.class})
public class SettingsJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Providers.register();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("setting", 0).edit().putBoolean("first_welcome", false).commit();
		appLoader();
		clearSkinFiles(); // a skin file that a failed run left would be read, and remembered by path, before the download
	}

	private static Object hessianRoot;

	/**
	 * Hessian as on a phone, where the app and its libraries have one loader. Under Robolectric they are on the host's
	 * class path too, and Hessian, reading its serializer lists through a class's loader and its parents, would take
	 * the host's classes; the parents' lists are made through a loader that asks the sandbox for everything.
	 */
	private void appLoader() throws Exception {
		ClassLoader sandbox = getClass().getClassLoader();
		ClassLoader app = new ClassLoader(null) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				return sandbox.loadClass(name);
			}

			@Override
			protected Enumeration<URL> findResources(String name) throws IOException {
				return sandbox.getResources(name);
			}
		};
		Field contexts = ContextSerializerFactory.class.getDeclaredField("_contextRefMap");
		contexts.setAccessible(true);
		Map<ClassLoader, SoftReference<ContextSerializerFactory>> map = (Map) contexts.get(null);
		synchronized (map) {
			if (hessianRoot == null)
				hessianRoot = new ContextSerializerFactory(null, app);
			for (ClassLoader host = sandbox.getParent(); ; host = host.getParent()) {
				map.put(host, new SoftReference<>((ContextSerializerFactory) hessianRoot));
				if (host == null)
					break;
			}
		}
	}

	/** Waits for the app's own threads, up to 10 s. */
	private static boolean await(BooleanSupplier done) {
		return JobsTestSupport.await(10000, done);
	}

	private SettingActivity settingsTab() {
		DialActivity dial = Robolectric.buildActivity(DialActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DialActivity.class))
				.setup().get();
		ShadowLooper.idleMainLooper();
		TabHost tabs = dial.getTabHost();
		tabs.getTabWidget().getChildTabViewAt(4).performClick();
		ShadowLooper.idleMainLooper();
		return (SettingActivity) dial.getLocalActivityManager().getActivity(tabs.getCurrentTabTag());
	}

	private Class<?> opened(Activity from, int row) {
		shadowOf(app).clearNextStartedActivities();
		from.findViewById(row).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(app).getNextStartedActivity();
		try {
			return next == null ? null : Class.forName(next.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void hubOpensEachRowsScreen() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		SettingActivity hub = settingsTab();
		assertEquals(SettingIntelligenceHelp.class, opened(hub, R.id.set_rl_help));
		assertEquals(BlackNumberSettingActivity2.class, opened(hub, R.id.set_rl_defense));
		assertEquals(SettingAdressBookActivity.class, opened(hub, R.id.set_rl_adressbook));
		assertEquals(SIMContactsActivity.class, opened(hub, R.id.set_rl_simcard));
		assertEquals(ContactsGroup.class, opened(hub, R.id.set_rl_group));
		assertEquals(UserInfoActivity.class, opened(hub, R.id.set_rl_user));
		assertEquals(SettingAboutUs.class, opened(hub, R.id.set_rl_aboutus));
		// no card: a toast instead of the SIM screen
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertNull(opened(hub, R.id.set_rl_simcard));
		assertEquals("sim卡不可用", ShadowToast.getTextOfLatestToast());
	}

	private static final File SKIN_DIR = new File("/sdcard/Android/data/com.talbenia.contact/");

	private static void clearSkinFiles() {
		File[] files = SKIN_DIR.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].getName().startsWith("com.talbenia.skin.source") || files[i].getName().endsWith(".temp"))
				files[i].delete();
	}

	private void installSkin(String pkg, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static JSONObject serverStats() throws Exception {
		try (InputStream in = new URL("http://www.skinserver.example/standin/stats").openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static int iconColor(View skinRow) {
		Drawable icon = ((ImageView) skinRow.findViewById(R.id.iv_skin_item)).getDrawable();
		return icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap().getPixel(0, 0) : 0;
	}

	/** How many downloads of the skin the server was told of, with the result. */
	private static int reported(String skinAndResult) throws Exception {
		int n = 0;
		JSONObject d = serverStats().getJSONObject("skinDownloads");
		for (Iterator<String> i = d.keys(); i.hasNext(); )
			n += d.getString(i.next()).equals(skinAndResult) ? 1 : 0;
		return n;
	}

	@Test
	public void skinsListedDownloadedSwitchedAndBack() throws Exception {
		installSkin("com.talbenia.skin.source.v3.blue", "1.0");
		installSkin("com.talbenia.skin.source.v3.old", "0.9");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingAdressBookActivity book = Robolectric.buildActivity(SettingAdressBookActivity.class).setup().get();
		assertEquals(SkinSettingActivity.class, opened(book, R.id.adressbook_skin_layout));
		Intent toSkins = new Intent(app, SkinSettingActivity.class);
		SkinSettingActivity skins = Robolectric.buildActivity(SkinSettingActivity.class, toSkins).setup().get();
		GridView installed = skins.findViewById(R.id.gv_aready);
		GridView offered = skins.findViewById(R.id.gv_to_down);
		// built-in + blue (the old one is for another version)
		assertEquals(2, installed.getAdapter().getCount());
		assertTrue(await(() -> offered.getAdapter() != null));
		// the server offers four; blue is installed already
		assertEquals(3, offered.getAdapter().getCount());
		View item = offered.getAdapter().getView(0, null, offered);
		assertEquals("粉色心情", ((TextView) item.findViewById(R.id.tv_skin_title)).getText().toString());
		ImageView preview = item.findViewById(R.id.iv_skin_item);
		assertTrue(await(() -> preview.getDrawable() instanceof BitmapDrawable));
		assertEquals(96, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		// a new list's row taken for another skin while its first icon still loads: each icon goes to its own skin
		SkinAdapter fresh = new SkinAdapter(skins, skins.skinList);
		View row = fresh.getView(1, null, offered);
		Thread.sleep(300);
		fresh.getView(2, row, offered);
		assertTrue(await(() -> iconColor(row) == 0xff43a047));
		View again = fresh.getView(1, null, offered);
		assertTrue(await(() -> iconColor(again) == 0xff757575));

		int before = reported("2/1");
		offered.performItemClick(item, 0, 0);
		assertTrue(await(() -> skins.progressDialog != null));
		assertTrue(await(() -> "下载成功!".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(100, skins.progressDialog.getProgress());
		assertFalse(skins.progressDialog.isShowing());
		assertTrue(new File(SKIN_DIR, "com.talbenia.skin.source.v3.pink.apk").length() > 0);
		assertEquals(2, offered.getAdapter().getCount());
		// the downloaded skin's tile shows its name and icon; a tap hands that file to the installer
		View tile = installed.getAdapter().getView(2, null, installed);
		assertEquals("粉色心情", ((TextView) tile.findViewById(R.id.tv_skin_title)).getText().toString());
		assertEquals(0xffec407a, ((BitmapDrawable) ((ImageView) tile.findViewById(R.id.iv_skin_item)).getDrawable()).getBitmap().getPixel(0, 0));
		shadowOf(app).clearNextStartedActivities();
		installed.performItemClick(tile, 2, 0);
		assertEquals(Uri.fromFile(new File(SKIN_DIR, "com.talbenia.skin.source.v3.pink.apk")), shadowOf(app).getNextStartedActivity().getData());
		for (int i = 0; i < 100 && reported("2/1") == before; i++)
			Thread.sleep(50);
		assertEquals(before + 1, reported("2/1"));
		clearSkinFiles();
	}

	/**
	 * The system's PACKAGE_REMOVED reaches the receivers that the manifest declares for it. Robolectric's
	 * broadcasts leave out manifest filters with a data scheme, so the receiver is resolved and called as the system does.
	 */
	private void packageRemoved(String pkg) {
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg));
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(removed, 0);
		assertEquals(1, receivers.size());
		try {
			((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
					.onReceive(app, removed);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void skinSwitchedAndBackAndRemovedSkinFallsBack() {
		String blue = "com.talbenia.skin.source.v3.blue";
		installSkin(blue, "1.0");
		SkinSettingActivity skins = Robolectric.buildActivity(SkinSettingActivity.class).setup().get();
		GridView installed = skins.findViewById(R.id.gv_aready);
		View row = installed.getAdapter().getView(1, null, installed);
		assertEquals("blue", ((TextView) row.findViewById(R.id.tv_skin_title)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.iv_flag).getVisibility());
		int broadcasts = shadowOf(app).getBroadcastIntents().size();
		installed.performItemClick(row, 1, 0);
		assertEquals("主题切换成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(blue, app.getSharedPreferences("theme", 0).getString("skin_name", null));
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(app).getBroadcastIntents().get(broadcasts).getAction());
		Context skin = ContactUtils.getSkinContext(app);
		assertEquals(blue, skin.getPackageName());
		assertEquals(View.VISIBLE, installed.getAdapter().getView(1, null, installed).findViewById(R.id.iv_flag).getVisibility());

		// back to the built-in skin
		installed.performItemClick(installed.getAdapter().getView(0, null, installed), 0, 0);
		assertEquals("", app.getSharedPreferences("theme", 0).getString("skin_name", null));
		assertSame(app, ContactUtils.getSkinContext(app));

		// the skin in use is uninstalled: the app falls back to its own; another package's removal changes nothing
		installed.performItemClick(installed.getAdapter().getView(1, null, installed), 1, 0);
		packageRemoved("com.talbenia.skin.source.v3.pink");
		assertEquals(blue, app.getSharedPreferences("theme", 0).getString("skin_name", null));
		shadowOf(app.getPackageManager()).deletePackage(blue);
		packageRemoved(blue);
		assertEquals("", app.getSharedPreferences("theme", 0).getString("skin_name", null));
		assertSame(app, ContactUtils.getSkinContext(app));
	}

	private SharedPreferences setting() {
		return app.getSharedPreferences("setting", 0);
	}

	@Test
	public void smartHelperSwitchesAreKeptAndObeyed() {
		SettingIntelligenceHelp help = Robolectric.buildActivity(SettingIntelligenceHelp.class).setup().get();
		int[] rows = {R.id.intelhelp_dial_layout, R.id.intelhelp_numname_layout, R.id.intelhelp_refuse_call_layout,
				R.id.intelhelp_save_layout};
		int[] boxes = {R.id.intelhelp_dial_checkbox, R.id.intelhelp_numname_checkbox, R.id.intelhelp_refuse_call_checkbox,
				R.id.intelhelp__save_checkbox};
		String[] keys = {"tocall", "isSearch", "incall", "isShow_intenliigence_add_contact_popup"};
		for (int i = 0; i < rows.length; i++) {
			assertTrue(((CheckBox) help.findViewById(boxes[i])).isChecked());
			help.findViewById(rows[i]).performClick();
			assertFalse(((CheckBox) help.findViewById(boxes[i])).isChecked());
			assertFalse(keys[i], setting().getBoolean(keys[i], true));
		}
		help.findViewById(R.id.intelhelp_numname_layout).performClick();
		assertTrue(setting().getBoolean("isSearch", false));
		// a new screen shows what was kept, and so does the call settings screen
		help = Robolectric.buildActivity(SettingIntelligenceHelp.class).setup().get();
		assertFalse(((CheckBox) help.findViewById(R.id.intelhelp_dial_checkbox)).isChecked());
		assertTrue(((CheckBox) help.findViewById(R.id.intelhelp_numname_checkbox)).isChecked());
		InCallSettingActivity calls = Robolectric.buildActivity(InCallSettingActivity.class).setup().get();
		assertFalse(calls.inCallCheckBox.isChecked() || calls.toCallCheckBox.isChecked());
		assertTrue(calls.searchCheckBox.isChecked());
		// the reply window after a call follows "incall", off now: none after hang-up
		setting().edit().putBoolean("isSearch", false).commit();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		ShadowLooper.idleMainLooper();
		Robolectric.buildService(CoreService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, "13800138000");
		call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
		call.put(CallLog.Calls.DATE, System.currentTimeMillis());
		call.put(CallLog.Calls.DURATION, 30);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		ShadowLooper.idleMainLooper();
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
			assertNull(v.findViewById(R.id.ll_message1));
	}

	@Test
	public void keyToneAndVibrationAreKeptAndObeyedByTheDialPad() {
		SettingAdressBookActivity book = Robolectric.buildActivity(SettingAdressBookActivity.class).setup().get();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		TwelveKeyDialer pad = Robolectric.buildActivity(TwelveKeyDialer.class).setup().get();
		pad.findViewById(R.id.keyboard_1).performClick();
		assertTrue(shadowOf(vibrator).isVibrating());
		int tones = ShadowToneGenerator.getPlayedTones().size();
		assertTrue(tones > 0);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		book.findViewById(R.id.adressbook_keyshake_layout).performClick();
		book.findViewById(R.id.adress_volume_layout).performClick();
		assertFalse(((CheckBox) book.findViewById(R.id.adressbook_keyshake_checkbox)).isChecked());
		assertFalse(setting().getBoolean("dial_shake", true));
		assertFalse(setting().getBoolean("dial_volume", true));
		pad = Robolectric.buildActivity(TwelveKeyDialer.class).setup().get();
		pad.findViewById(R.id.keyboard_2).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(tones, ShadowToneGenerator.getPlayedTones().size());
		assertEquals("2", ((TextView) pad.findViewById(R.id.keyboard_phone_edit)).getText().toString());

		// vibration on call end and the missed-call display are kept the same way
		book.findViewById(R.id.adressbook_getgcall_layout).performClick();
		book.findViewById(R.id.adressbook_misscall_layout).performClick();
		assertFalse(setting().getBoolean("dial_call", true));
		assertEquals("0", setting().getString("show_miss_call", null));
		book = Robolectric.buildActivity(SettingAdressBookActivity.class).setup().get();
		assertFalse(((CheckBox) book.findViewById(R.id.adressbook_misscall_checkbox)).isChecked());
		assertFalse(((CheckBox) book.findViewById(R.id.adressbook_volume_checkbox)).isChecked());
	}

	private void row(long raw, String mime, Object... kv) {
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, mime);
		for (int i = 0; i < kv.length; i += 2)
			v.put((String) kv[i], String.valueOf(kv[i + 1]));
		app.getContentResolver().insert(Data.CONTENT_URI, v);
	}

	/** A contact with a mobile number and, if a date is given, an event (Event.TYPE_*). */
	private long addContact(String name, String number, String date, int type, String label) {
		long id = Long.parseLong(app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()).getLastPathSegment());
		row(id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name);
		row(id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number, Phone.TYPE, Phone.TYPE_MOBILE);
		if (date != null)
			row(id, Event.CONTENT_ITEM_TYPE, Event.START_DATE, date, Event.TYPE, type, Event.LABEL, label);
		return id;
	}

	/** The phone's SMS service, as far as SmsManager.divideMessage asks it. */
	private static void smsService() {
		TelephonyManager.disableServiceHandleCaching();
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] {ISms.class}, (proxy, m, args) -> m.getReturnType() == int.class ? 1
						: m.getReturnType() == boolean.class ? Boolean.FALSE : null));
	}

	@Test
	public void aboutFaqContactUsAndInviteBySms() {
		SettingAboutUs about = Robolectric.buildActivity(SettingAboutUs.class).setup().get();
		assertEquals(SettingFaqActivity.class, opened(about, R.id.setting_FAQ_layout));
		SettingFaqActivity faq = Robolectric.buildActivity(SettingFaqActivity.class).setup().get();
		assertEquals("1.", ((TextView) faq.findViewById(R.id.set_faq_num)).getText().toString());
		View pager = faq.findViewById(R.id.fag_gallery);
		swipeLeft(faq, pager);
		assertEquals("2.", ((TextView) faq.findViewById(R.id.set_faq_num)).getText().toString());
		assertEquals("99能帮您礼貌挂断电话!", ((TextView) faq.findViewById(R.id.set_faq_question)).getText().toString());
		assertTrue(((TextView) faq.findViewById(R.id.set_faq_answer)).getText().toString().contains("智能应答"));

		assertEquals(SettingContactUsActivity.class, opened(about, R.id.setting_aboutus_layout));
		SettingContactUsActivity us = Robolectric.buildActivity(SettingContactUsActivity.class).setup().get();
		TextView phone = us.findViewById(R.id.phone_text);
		assertTrue(phone.isShown() && phone.getText().toString().startsWith("客服电话"));
		assertEquals(app.getResources().getColor(R.color.k_green), phone.getCurrentTextColor());

		smsService();
		addContact("王小二", "13700000007", null, 0, null);
		shadowOf(app).clearNextStartedActivities();
		about.findViewById(R.id.setting_showfriend_layout).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(6, pick.getIntExtra("come_from", -1));
		ChoiceContactsActivity picker = Robolectric.buildActivity(ChoiceContactsActivity.class, pick).setup().get();
		assertTrue(await(() -> picker.listAdapter != null));
		// nothing picked: the picker just closes
		ChoiceContactsActivity none = Robolectric.buildActivity(ChoiceContactsActivity.class, pick).setup().get();
		assertTrue(await(() -> none.listAdapter != null));
		none.confirmButton.performClick();
		assertTrue(none.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		ListView list = picker.contactList;
		list.layout(0, 0, 480, 4000);
		list.getOnItemClickListener().onItemClick(list, picker.listAdapter.getView(0, null, list), 1, 0);
		picker.confirmButton.performClick();
		Intent compose = shadowOf(app).getNextStartedActivity();
		assertEquals("13700000007", compose.getStringExtra("recipients"));
		ComposeMessageActivity editor = Robolectric.buildActivity(ComposeMessageActivity.class, compose).setup().get();
		editor.findViewById(R.id.send_sms_btn).performClick();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertTrue(await(() -> sms.getLastSentMultipartTextMessageParams() != null || sms.getLastSentTextMessageParams() != null));
		String to = sms.getLastSentMultipartTextMessageParams() != null
				? sms.getLastSentMultipartTextMessageParams().getDestinationAddress()
				: sms.getLastSentTextMessageParams().getDestinationAddress();
		assertEquals("13700000007", to);
	}

	/** A finger drags across the pager from right to left. */
	private static void swipeLeft(Activity activity, View pager) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		JobsTestSupport.swipeLeft(pager);
	}

	@Test
	public void birthdayAndAnniversaryRemindedByTheDailyAlarm() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		long birthday = addContact("李四", "13900000002", "1990" + today.substring(4), Event.TYPE_BIRTHDAY, null);
		addContact("王五", "13900000003", today, Event.TYPE_ANNIVERSARY, "结婚纪念日");
		addContact("赵六", "13900000004", tomorrow, Event.TYPE_BIRTHDAY, null);
		app.getSharedPreferences("setting", 0).edit().remove("firstopen").commit();
		Robolectric.buildActivity(DialActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, DialActivity.class)).setup();
		ShadowLooper.idleMainLooper();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm daily = null;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			if (AlarmReceivers.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
				daily = a;
		assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(daily.getTriggerAtMs());
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		daily.operation.send();
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(2, shown.size());
		StringBuilder titles = new StringBuilder();
		for (Notification n : shown)
			titles.append(n.extras.getString(Notification.EXTRA_TITLE)).append('|');
		assertTrue(titles.toString(), titles.indexOf("李四的生日") >= 0);
		assertTrue(titles.toString(), titles.indexOf("结婚纪念日(纪念日提醒)") >= 0);
		// the birthday's notification opens the contact
		for (Notification n : shown)
			if (n.extras.getString(Notification.EXTRA_TITLE).contains("李四")) {
				Intent open = shadowOf(n.contentIntent).getSavedIntent();
				assertEquals(ContactsInfoActivity.class.getName(), open.getComponent().getClassName());
				assertEquals(String.valueOf(birthday), open.getStringExtra("id"));
			}
	}

	private int rows(String sql) {
		SQLiteDatabase db = new LogDatabaseHelper(app).getReadableDatabase();
		try (Cursor c = db.rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			db.close();
		}
	}

	private void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(up && type == ConnectivityManager.TYPE_WIFI
					? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
					up && type == ConnectivityManager.TYPE_WIFI ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** The newest alarm for SubmitUserLogReceiver with the action, fired as the alarm manager does. */
	private ShadowAlarmManager.ScheduledAlarm logAlarm(String action) {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm found = null;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (SubmitUserLogReceiver.class.getName().equals(i.getComponent().getClassName()) && action.equals(i.getAction()))
				found = a;
		}
		return found;
	}

	private boolean receiverRegistered(Class<?> type) {
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (type.isInstance(w.getBroadcastReceiver()))
				return true;
		return false;
	}

	@Test
	public void usageCountedLocallyUploadedByAlarmAndRetriedWhenTheNetworkReturns() throws Exception {
		// the launch registers the device with the statistics service
		Robolectric.buildActivity(DialActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, DialActivity.class)).setup();
		String code = app.getSharedPreferences("useroperalog", 0).getString("encryImei", "0");
		assertNotEquals("0", code);
		// the user's actions are counted on the phone, one row a day and action: the call log's filters
		TwelveKeyDialer pad = Robolectric.buildActivity(TwelveKeyDialer.class).setup().get();
		int shown = rows("select times from operalog where code='010'");
		pad.findViewById(R.id.missed_call_img).performClick();
		pad.findViewById(R.id.all_call_img).performClick();
		assertTrue(await(() -> rows("select times from operalog where code='010'") == shown + 2));
		assertEquals(1, rows("select count(*) from operalog where code='010'"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String key = code + " 10 " + today;
		int before = serverStats().getJSONObject("behaviours").optInt(key);

		// offline when the alarm comes: nothing is sent, the app waits for the network until 23:36
		network(false);
		logAlarm(AlarmScheduler.updateTimeAction).operation.send();
		ShadowLooper.idleMainLooper();
		assertTrue(receiverRegistered(NetstateReceiver.class));
		Calendar stop = Calendar.getInstance();
		stop.setTimeInMillis(logAlarm(AlarmScheduler.stopNetstateAction).getTriggerAtMs());
		assertEquals(23 * 60 + 36, stop.get(Calendar.HOUR_OF_DAY) * 60 + stop.get(Calendar.MINUTE));
		assertEquals(shown + 2, rows("select times from operalog where code='010'"));

		// the network returns: an upload 6 s later
		network(true);
		long now = System.currentTimeMillis();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertFalse(receiverRegistered(NetstateReceiver.class));
		ShadowAlarmManager.ScheduledAlarm retry = logAlarm(AlarmScheduler.updateTimeAction);
		assertTrue(retry.getTriggerAtMs() >= now + 6000 && retry.getTriggerAtMs() < now + 10000);
		retry.operation.send();
		ShadowLooper.idleMainLooper();
		assertTrue(await(() -> rows("select count(*) from operalog") == 0));
		JSONObject counted = serverStats().getJSONObject("behaviours");
		assertEquals(before + shown + 2, counted.getInt(key));
		// the day's stop alarm still comes after the listener has gone
		logAlarm(AlarmScheduler.stopNetstateAction).operation.send();
		ShadowLooper.idleMainLooper();
		assertFalse(receiverRegistered(NetstateReceiver.class));
	}

	@Test
	public void crashWrittenPostedAndKeptForRetryWhenOffline() throws Exception {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// as in a fresh process: the app's handler is the first one installed
		Thread.setDefaultUncaughtExceptionHandler(null);
		CrashHandler.getInstance().install(app);
		try {
			int posted = serverStats().getInt("clientLogs");
			crash("第一次");
			assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), "exceptionInfo.txt").toPath()),
					StandardCharsets.UTF_8).contains("IllegalStateException: 第一次"));
			assertEquals(posted + 1, serverStats().getInt("clientLogs"));
			assertEquals(0, rows("select count(*) from error_log"));

			network(false);
			crash("第二次");
			assertEquals(posted + 1, serverStats().getInt("clientLogs"));
			assertEquals(1, rows("select count(*) from error_log"));
			// an error without a message is passed on unrecorded
			Thread t = new Thread(() -> {
				throw new NullPointerException();
			});
			t.start();
			t.join(10000);
			assertEquals(1, rows("select count(*) from error_log"));

			network(true);
			logAlarm(AlarmScheduler.updateTimeAction).operation.send();
			ShadowLooper.idleMainLooper();
			assertTrue(await(() -> rows("select count(*) from error_log") == 0));
			assertEquals(posted + 2, serverStats().getInt("clientLogs"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}

	private static void crash(String message) throws InterruptedException {
		Thread t = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		t.start();
		t.join(15000);
	}

	/** A build for channel 0119: its res/raw/nine carries that channel code. */
	@Implements(Resources.class)
	public static class Channel0119 extends ShadowResources {
		@RealObject
		private Resources real;

		@Implementation
		protected InputStream openRawResource(int id) {
			return id == R.raw.nine ? new ByteArrayInputStream("channel_code=0119\n".getBytes(StandardCharsets.ISO_8859_1))
					: reflector(ResourcesReflector.class, real).openRawResource(id);
		}

		@org.robolectric.util.reflector.ForType(Resources.class)
		interface ResourcesReflector {
			@org.robolectric.util.reflector.Direct
			InputStream openRawResource(int id);
		}
	}

	@Test
	public void backOnThisChannelJustLeavesTheTab() {
		LifeNumberActivity life = Robolectric.buildActivity(LifeNumberActivity.class).setup().get();
		assertFalse(life.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	@Config(shadows = Channel0119.class)
	public void channel0119AsksBeforeQuittingAndShowActivityIsAnAlertWindow() {
		DialActivity dial = Robolectric.buildActivity(DialActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DialActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		dial.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
		ShadowLooper.idleMainLooper();
		Activity life = dial.getLocalActivityManager().getActivity(dial.getTabHost().getCurrentTabTag());
		assertTrue(life instanceof LifeNumberActivity);
		assertTrue(life.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.cancle_msg), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(dial.isFinishing());
		life.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(life.isFinishing());

		// the alert window that the host may start
		Intent show = new Intent(app, ShowActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		assertNotNull(app.getPackageManager().resolveActivity(show, 0));
		ActivityController<ShowActivity> alert = Robolectric.buildActivity(ShowActivity.class, show).create();
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, alert.get().getWindow().getAttributes().type);
		// the system makes an activity's window an application window when it shows it
		assertTrue(alert.start().resume().visible().get().getWindow().getDecorView().isAttachedToWindow());
	}
}
