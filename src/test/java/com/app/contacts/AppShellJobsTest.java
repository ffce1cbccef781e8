package com.app.contacts;

import static org.junit.Assert.*;
import static com.app.contacts.JobsTestSupport.swipeLeft;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.galvovel.contacts.mms.ConversationListActivity;
import com.galvovel.contacts.ui.ContactWidget;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.providers.Providers;
import stubs.start.PhoneTabs;

/** The start, the shell (tabs, first run, Back), update, shortcuts, widget, life numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PhoneTabs.Activity.class, PhoneTabs.Host.class,
		PhoneTabs.Spec.class, PhoneTabs.Sandbox.class})
public class AppShellJobsTest {

	private Application app;

	@Before
	public void setUp() {
		Providers.register();
		app = RuntimeEnvironment.getApplication();
		DialActivity.exitPrompted = false;
	}

	private ActivityController<DialActivity> launch(Intent intent) {
		intent.setClass(app, DialActivity.class);
		ActivityController<DialActivity> c = Robolectric.buildActivity(DialActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return c;
	}

	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** Marks the welcome pages as seen, as the last swipe does. */
	private void welcomeSeen() {
		app.getSharedPreferences("setting", 0).edit().putBoolean("first_welcome", false).commit();
	}

	private static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	private static Activity tabActivity(DialActivity dial) {
		return dial.getLocalActivityManager().getActivity(dial.getTabHost().getCurrentTabTag());
	}

	private int inboxCount() {
		try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "address=?",
				new String[] {"02100000000"}, null)) {
			return c == null ? 0 : c.getCount();
		}
	}

	/** how many update checks the server stand-in has answered */
	private static int updateChecks() throws Exception {
		try (java.io.InputStream in = new URL("http://www.server.example/standin/stats").openStream()) {
			return new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8")).getInt("updateChecks");
		}
	}

	private static void setServer(String latest, String type) throws Exception {
		setServer("latestVersion=" + latest + "&updateType=" + type);
	}

	private static void setServer(String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.server.example/standin/config?" + query).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	// ---------------------------------------------------------------- the start

	@Test
	public void launcherShowsFiveTabsContactsFirstAndEachTabComesUp() {
		welcomeSeen();
		DialActivity dial = launch(launcher()).get();
		TabHost tabs = dial.getTabHost();
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertEquals(2, tabs.getCurrentTab());
		assertEquals(View.GONE, dial.findViewById(R.id.welcome_layout).getVisibility());
		Class<?>[] expected = {TwelveKeyDialer.class, LifeNumberActivity.class, ContactsListActivity.class,
				ConversationListActivity.class, SettingActivity.class};
		for (int i = 0; i < 5; i++) {
			tabs.getTabWidget().getChildTabViewAt(i).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(i, tabs.getCurrentTab());
			Activity page = tabActivity(dial);
			assertEquals(expected[i], page.getClass());
			assertSame(dial, page.getParent());
			assertTrue(page.getWindow().getDecorView().isShown());
		}
	}

	// ---------------------------------------------------------------- the jobs

	/** Job 1: DIAL and tel: open the dial pad, currentTab opens its tab; Back twice exits. */
	@Test
	public void intentsChooseTheTabAndBackTwiceExits() {
		welcomeSeen();
		DialActivity dial = launch(new Intent(Intent.ACTION_DIAL)).get();
		assertEquals(0, dial.getTabHost().getCurrentTab());
		dial = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:10086"))).get();
		assertEquals(0, dial.getTabHost().getCurrentTab());
		assertEquals("tel:10086", tabActivity(dial).getIntent().getDataString());
		ActivityController<DialActivity> running = launch(new Intent().putExtra("currentTab", 3).putExtra("comefrom", "widget"));
		dial = running.get();
		assertEquals(3, dial.getTabHost().getCurrentTab());
		assertTrue(tabActivity(dial) instanceof ConversationListActivity);
		// while it runs (singleTask), DIAL tel: and the contact shortcut come as new intents
		running.newIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")));
		assertEquals(0, dial.getTabHost().getCurrentTab());
		assertEquals("10086", ((TwelveKeyDialer) tabActivity(dial)).phoneEdit.getText().toString());
		shadowOf(app).clearNextStartedActivities();
		running.newIntent(new Intent().putExtra("contact_shortcut_info", "contact_shortcut_info").putExtra("uid", "7"));
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(ContactsInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("7", details.getStringExtra("id"));

		assertTrue(dial.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("请再按一次返回键,退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(dial.isFinishing());
		// two seconds later the prompt has lapsed: one Back only prompts again
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		dial.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dial.isFinishing());
		dial.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dial.isFinishing());
	}

	/** Job 2: first run: welcome pages swiped through, welcome SMS, shortcut offer, daily alarm; not again. */
	@Test
	public void firstRunWelcomesOnceAndOnlyOnce() {
		ActivityController<DialActivity> first = launch(launcher());
		DialActivity dial = first.get();
		View pager = dial.findViewById(R.id.paged_view);
		assertEquals(View.VISIBLE, dial.findViewById(R.id.welcome_layout).getVisibility());
		assertEquals(0, dial.getTabHost().getCurrentTab());
		assertEquals(1, inboxCount());
		Intent shortcut = null;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				shortcut = i;
		assertNotNull(shortcut);
		assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(DialActivity.class.getName(), target.getComponent().getClassName());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm daily = null;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().endsWith(".AlarmReceivers"))
				daily = a;
		assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());

		for (int page = 1; page <= 3; page++) {
			swipeLeft(pager);
			assertEquals(View.VISIBLE, pager.getVisibility());
		}
		assertTrue(app.getSharedPreferences("setting", 0).getBoolean("first_welcome", true));
		swipeLeft(pager);
		assertEquals(View.GONE, pager.getVisibility());
		assertFalse(app.getSharedPreferences("setting", 0).getBoolean("first_welcome", true));
		first.pause().stop().destroy();

		int broadcasts = shadowOf(app).getBroadcastIntents().size();
		dial = launch(launcher()).get();
		assertEquals(View.GONE, dial.findViewById(R.id.welcome_layout).getVisibility());
		assertEquals(2, dial.getTabHost().getCurrentTab());
		assertEquals(1, inboxCount());
		for (Intent i : shadowOf(app).getBroadcastIntents().subList(broadcasts, shadowOf(app).getBroadcastIntents().size()))
			assertNotEquals("com.android.launcher.action.INSTALL_SHORTCUT", i.getAction());
	}

	/** Job 3: current version: no dialog; a newer one from About: declined, then offered again, downloaded and installed. */
	@Test
	public void updateFromAboutDownloadsAndInstalls() throws Exception {
		welcomeSeen();
		int checks = updateChecks();
		launch(launcher());
		// both checks of the start (UpdateManager and UpdateChecker) are answered before the server changes
		assertTrue(await(() -> {
			try {
				return updateChecks() >= checks + 2;
			} catch (Exception e) {
				return false;
			}
		}));
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
		// a check from About on the current version says so, not that the network failed
		Robolectric.buildActivity(SettingAboutUs.class).setup().get().findViewById(R.id.setting__proupdate_layout).performClick();
		assertTrue(await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
		setServer("9.9", "0");
		try {
			SettingAboutUs about = Robolectric.buildActivity(SettingAboutUs.class).setup().get();
			about.findViewById(R.id.setting__proupdate_layout).performClick();
			// the wait dialog (a ProgressDialog) shows first, the offer once the server has answered
			assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)));
			AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(shadowOf(offer).getMessage().toString().contains("9.9"));
			offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertFalse(offer.isShowing());
			assertFalse(UpdateManager.isDownloading);
			assertNull(shadowOf(app).getNextStartedActivity());

			about.findViewById(R.id.setting__proupdate_layout).performClick();
			assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != offer
					&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			File apk = new File(UpdateManager.getDownloadDir(), "99Contact.apk");
			assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(Uri.fromFile(apk), install.getData());
			assertTrue(apk.length() > 0);
			assertEquals(100, UpdateManager.progressDialog.getProgress());
			assertFalse(UpdateManager.progressDialog.isShowing());

			// a download that can't be written closes its progress and says that it failed
			apk.delete();
			apk.mkdir();
			about.findViewById(R.id.setting__proupdate_layout).performClick();
			assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(await(() -> "产品更新失败:下载出错!".equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(UpdateManager.progressDialog.isShowing());
			assertNull(shadowOf(app).getNextStartedActivity());
			apk.delete();
		} finally {
			setServer("1.0", "0");
		}
	}

	/** Job 3: Back on the progress dialog cancels a slow download: it stops, the part read stays, no installer. */
	@Test
	public void backCancelsTheDownload() throws Exception {
		welcomeSeen();
		setServer("latestVersion=9.9&updateType=0&apkDelay=300");
		try {
			SettingAboutUs about = Robolectric.buildActivity(SettingAboutUs.class).setup().get();
			about.findViewById(R.id.setting__proupdate_layout).performClick();
			assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
			File apk = new File(UpdateManager.getDownloadDir(), "99Contact.apk");
			apk.delete();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			ProgressDialog progress = UpdateManager.progressDialog;
			assertTrue(progress.isShowing());
			assertTrue(await(() -> apk.length() > 0));
			Thread downloader = null;
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
				if (Arrays.toString(t.getValue()).contains("ApkDownloader.run"))
					downloader = t.getKey();
			assertTrue(UpdateManager.isDownloading);
			progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(progress.isShowing());
			assertFalse(UpdateManager.isDownloading);
			// the download stops at its next piece, well before the whole APK would have come
			downloader.join(5000);
			assertFalse(downloader.isAlive());
			ShadowLooper.idleMainLooper();
			assertNull(shadowOf(app).getNextStartedActivity());
			assertTrue(apk.length() > 0 && apk.length() < UpdateManager.fileLength);
		} finally {
			setServer("latestVersion=1.0&updateType=0&apkDelay=0");
		}
	}

	/** Job 3: a forced update is offered on start, Back doesn't close it; taking it installs the new APK. */
	@Test
	public void forcedUpdateOnStart() throws Exception {
		welcomeSeen();
		setServer("9.9", "1");
		try {
			launch(launcher());
			assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
			AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(shadowOf(forced).getMessage().toString().contains("停止使用"));
			forced.onBackPressed();
			assertTrue(forced.isShowing());
			forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
			assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
		} finally {
			setServer("1.0", "0");
		}
	}

	/** Job 4: the four launcher shortcuts, and a request that isn't CREATE_SHORTCUT. */
	@Test
	public void shortcutsOpenTheirTabs() {
		welcomeSeen();
		String[] aliases = {".ninecontacts", ".oftenphone", ".dialphone", ".message"};
		int[] tabs = {2, 1, 0, 3};
		ActivityController<DialActivity> running = launch(launcher());
		for (int i = 0; i < aliases.length; i++) {
			Intent request = new Intent(Intent.ACTION_CREATE_SHORTCUT)
					.setComponent(new ComponentName(app, "com.app.contacts" + aliases[i]));
			CreateShortCutActivity a = Robolectric.buildActivity(CreateShortCutActivity.class, request).setup().get();
			assertTrue(a.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
			Intent result = shadowOf(a).getResultIntent();
			assertNotNull(result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			assertNotNull(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
			Intent open = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			running.newIntent(open);
			assertEquals(tabs[i], running.get().getTabHost().getCurrentTab());
		}
		CreateShortCutActivity wrong = Robolectric.buildActivity(CreateShortCutActivity.class,
				new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app, "com.app.contacts.dialphone"))).setup().get();
		assertTrue(wrong.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wrong).getResultCode());
	}

	/** Job 5: the widget's four buttons open their tabs in the running app, also once another is placed; a v3 skin gives the other icon set. */
	@Test
	public void widgetButtonsOpenTheirTabsAndFollowTheSkin() {
		welcomeSeen();
		ActivityController<DialActivity> running = launch(launcher());
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(ContactWidget.class, R.layout.contact_widget);
		View widget = widgets.getViewFor(id);
		int[] buttons = {R.id.iv_widget_dial, R.id.iv_widget_clife, R.id.iv_widget_recent, R.id.iv_widget_contacts};
		int[] tabs = {0, 1, 2, 3};
		for (int i = 0; i < buttons.length; i++) {
			widget.findViewById(buttons[i]).performClick();
			Intent open = shadowOf(app).getNextStartedActivity();
			assertEquals("widget", open.getStringExtra("comefrom"));
			running.newIntent(new Intent(open));
			assertEquals(tabs[i], running.get().getTabHost().getCurrentTab());
		}
		ImageView dialIcon = widget.findViewById(R.id.img_widget_dial);
		assertEquals(R.drawable.widget_dial_selector, shadowOf(dialIcon.getDrawable()).getCreatedFromResId());

		app.getSharedPreferences("theme", 0).edit().putString("skin_name", "com.talbenia.skin.source.v3.blue").commit();
		id = widgets.createWidget(ContactWidget.class, R.layout.contact_widget);
		dialIcon = widgets.getViewFor(id).findViewById(R.id.img_widget_dial);
		assertEquals(R.drawable.widget_dial_selector3, shadowOf(dialIcon.getDrawable()).getCreatedFromResId());
		// placing the second leaves the first one's buttons working
		widget.findViewById(R.id.iv_widget_contacts).performClick();
		assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("currentTab", -1));
	}

	/** Job 6: life numbers: open a category, only one open at a time, dial a number. */
	@Test
	public void lifeNumbersOpenACategoryAndDial() {
		welcomeSeen();
		DialActivity dial = launch(new Intent().putExtra("currentTab", 1)).get();
		LifeNumberActivity life = (LifeNumberActivity) tabActivity(dial);
		ExpandableListView list = life.listView;
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		assertTrue(list.getExpandableListAdapter().getGroupCount() >= 7);
		assertEquals("餐饮外卖", list.getExpandableListAdapter().getGroup(0).toString().trim());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(list.isGroupExpanded(0));
		list.performItemClick(list.getChildAt(1), list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
		assertTrue(list.isGroupExpanded(1));
		assertFalse(list.isGroupExpanded(0));
		int child = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		list.performItemClick(null, child, 0);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4006065500", call.getDataString());
	}
}
