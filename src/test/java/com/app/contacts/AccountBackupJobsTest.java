package com.app.contacts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.providers.Providers;

@RunWith(RobolectricTestRunner.class)
public class AccountBackupJobsTest {

	private Context app;
	private final Random random = new Random();

	@Before
	public void setUp() {
		Providers.register();
		app = RuntimeEnvironment.getApplication();
	}

	// ------------------------------------------------------------------ helpers

	interface Cond { boolean ok() throws Exception; }

	private static void waitFor(Cond c) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!c.ok() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", c.ok());
	}

	private static boolean toastIs(String text) {
		ShadowLooper.idleMainLooper(); // dialog buttons answer through the main looper
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** a GET to the server stand-in (by one of the app's host names) */
	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(url.contains("/software/user/") ? "POST" : "GET");
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String texts(String phone) throws Exception {
		return get("http://www.contacts-server.example/standin/sms?phone=" + phone);
	}

	private String newName() {
		return "u" + Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
	}

	private String newPhone() {
		return "139" + String.format("%08d", random.nextInt(100000000));
	}

	private String pref(String key) {
		return app.getSharedPreferences("userinfo", 0).getString(key, "");
	}

	private static void set(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private UserInfoActivity openUserInfo() {
		return Robolectric.buildActivity(UserInfoActivity.class, new Intent(app, UserInfoActivity.class)).setup().get();
	}

	/** an account made at the server, then logged in on the user screen */
	private UserInfoActivity loggedIn(String name, String password, String phone) throws Exception {
		get("http://www.service.example/software/user/register/" + name + "/" + password + "/" + phone);
		UserInfoActivity a = openUserInfo();
		set(a.getWindow().getDecorView(), R.id.et_acccount, name);
		set(a.getWindow().getDecorView(), R.id.et_password, password);
		a.findViewById(R.id.btn_login).performClick();
		waitFor(() -> a.userInfoLayout.getVisibility() == View.VISIBLE);
		return a;
	}

	private long addContact(String name, String... numbers) {
		return JobsTestSupport.addContact(app, name, numbers);
	}

	/** the phone's contacts as "name=number" rows, sorted */
	private String contacts() {
		java.util.TreeSet<String> rows = new java.util.TreeSet<>();
		try (Cursor c = app.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1 },
				null, null, null)) {
			java.util.Map<Long, String[]> m = new java.util.TreeMap<>();
			while (c.moveToNext()) {
				String[] r = m.computeIfAbsent(c.getLong(0), k -> new String[2]);
				if (StructuredName.CONTENT_ITEM_TYPE.equals(c.getString(1)))
					r[0] = c.getString(2);
				else if (Phone.CONTENT_ITEM_TYPE.equals(c.getString(1)))
					r[1] = r[1] == null ? c.getString(2) : r[1] + "," + c.getString(2);
			}
			for (String[] r : m.values())
				rows.add(r[0] + "=" + r[1]);
		}
		return rows.toString();
	}

	/** backs up the phone's contacts under the given name from the backup screen */
	private BackUpAndRevertActivity backUp(UserInfoActivity a, String backupName) throws Exception {
		a.findViewById(R.id.btn_back_up).performClick();
		BackUpAndRevertActivity b = Robolectric.buildActivity(BackUpAndRevertActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		b.findViewById(R.id.back_img).performClick();
		AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
		b.backupNameEdit.setText(backupName);
		named.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != named && ShadowAlertDialog.getLatestAlertDialog() != b.progressDialog
				&& b.progressDialog != null);
		return b;
	}

	// ------------------------------------------------------------------ the jobs

	@Test
	public void registerLogOutAndLogInAgain() throws Exception {
		String name = newName(), phone = newPhone();
		UserInfoActivity a = openUserInfo();
		a.findViewById(R.id.btn_register).performClick();
		a.findViewById(R.id.btn_toregister).performClick();
		assertEquals(View.VISIBLE, a.registerScroll.getVisibility());
		set(a.registerScroll, R.id.et_username, name);
		set(a.registerScroll, R.id.et_phonenum, phone);
		set(a.registerScroll, R.id.et_user_pwd, "pass1234");
		a.findViewById(R.id.btn_new_register).performClick();
		waitFor(() -> !pref("auth").isEmpty());
		assertEquals(name, pref("username"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(View.VISIBLE, a.userInfoLayout.getVisibility());
		assertEquals(name, a.usernameText.getText().toString());

		a.findViewById(R.id.btn_logout).performClick();
		assertEquals("", pref("auth"));
		assertEquals(View.VISIBLE, a.loginScroll.getVisibility());
		assertEquals(View.GONE, a.userInfoLayout.getVisibility());

		set(a.loginScroll, R.id.et_acccount, name);
		set(a.loginScroll, R.id.et_password, "pass1234");
		a.findViewById(R.id.btn_login).performClick();
		waitFor(() -> a.userInfoLayout.getVisibility() == View.VISIBLE);
		assertFalse(pref("auth").isEmpty());
		assertEquals(name, a.usernameText.getText().toString());
		assertEquals(phone, a.phoneText.getText().toString());
	}

	@Test
	public void changePasswordThenForgetItAndGetItBySms() throws Exception {
		String name = newName(), phone = newPhone();
		UserInfoActivity a = loggedIn(name, "old1234", phone);
		a.findViewById(R.id.btn_rewrite_pwd).performClick();
		AlertDialog change = ShadowAlertDialog.getLatestAlertDialog();
		set(change.getWindow().getDecorView(), R.id.et_oldpwd, "old1234");
		set(change.getWindow().getDecorView(), R.id.et_newpwd, "new5678");
		String oldAuth = pref("auth");
		change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> toastIs(a.getString(R.string.updatepwdsuccess)));
		assertNotEquals(oldAuth, pref("auth"));
		assertTrue(get("http://www.service.example/software/user/login/" + name + "/new5678").contains("\"code\":\"200\""));

		a.findViewById(R.id.btn_logout).performClick();
		a.findViewById(R.id.tv_forgetpwd).performClick();
		AlertDialog forgot = ShadowAlertDialog.getLatestAlertDialog();
		set(forgot.getWindow().getDecorView(), R.id.et_phone_num, phone);
		forgot.findViewById(R.id.btn_getpwd).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(forgot, confirm);
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> toastIs("密码已发短信，请注意查收!"));
		assertTrue(texts(phone), texts(phone).contains("new5678"));
	}

	@Test
	public void bindAPhoneWithTheCodeSentBySms() throws Exception {
		// an account with no mobile number bound yet
		String name = newName(), second = newPhone();
		UserInfoActivity a = loggedIn(name, "pass1234", "01012345678");
		assertEquals("", a.phoneText.getText().toString());
		a.phoneText.performClick();
		AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
		View v = bind.getWindow().getDecorView();
		set(v, R.id.et_validate_num, second);
		v.findViewById(R.id.btn_getvalidate_code).performClick();
		waitFor(() -> a.getString(R.string.sendmsgsuccess).equals(a.validateLoadingText.getText().toString()));
		String text = texts(second);
		java.util.regex.Matcher code = java.util.regex.Pattern.compile("\\d{6}").matcher(text);
		assertTrue(text, code.find());
		set(v, R.id.et_validate_code, code.group());
		v.findViewById(R.id.btn_validate_code).performClick();
		waitFor(() -> toastIs(a.getString(R.string.bindsucess)));
		assertEquals(new JSONArray().put(second).toString(), pref("userphone"));
		assertEquals(second, a.phoneText.getText().toString());
		assertFalse(bind.isShowing());
		JSONObject login = new JSONObject(get("http://www.service.example/software/user/login/" + name + "/pass1234"));
		assertEquals(second, login.getJSONArray("validPhoneList").getString(0));
	}

	@Test
	public void backUpTheContactsNamedAndDated() throws Exception {
		UserInfoActivity a = loggedIn(newName(), "pass1234", newPhone());
		addContact("张三", "13800000001");
		addContact("Alice", "13800000002");
		BackUpAndRevertActivity b = backUp(a, "工作");
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联系人备份成功", shadowOf(done).getTitle().toString());
		assertTrue(shadowOf(done).getMessage().toString().contains("备份名：工作"));
		assertTrue(b.backupDate.matches("\\d{8} \\d\\d:\\d\\d:\\d\\d"));
		JSONArray list = new JSONObject(get("http://www.storage-host.example/contacts/storage/sl.do?encryptedUserInfo=" + pref("auth")))
				.getJSONArray("back");
		assertEquals(1, list.length());
		assertEquals("工作", list.getJSONObject(0).getString("name"));
		assertEquals(b.backupDate, list.getJSONObject(0).getString("date"));
		assertEquals(2, list.getJSONObject(0).getInt("size"));
	}

	private RevertActivity openRevertAndPick(BackUpAndRevertActivity b, int position, int mode) throws Exception {
		b.findViewById(R.id.revert_img).performClick();
		Intent next = shadowOf(b).getNextStartedActivity();
		RevertActivity r = Robolectric.buildActivity(RevertActivity.class, next).setup().get();
		waitFor(() -> r.listView.getAdapter() != null && r.listView.getAdapter().getCount() > position);
		shadowOf(r.listView).performItemClick(position);
		AlertDialog how = ShadowAlertDialog.getLatestAlertDialog();
		how.findViewById(mode).performClick();
		waitFor(() -> "联系人恢复成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return r;
	}

	@Test
	public void restoreABackupOverwritingOrMerging() throws Exception {
		UserInfoActivity a = loggedIn(newName(), "pass1234", newPhone());
		addContact("张三", "13800000001");
		addContact("Alice", "13800000002");
		BackUpAndRevertActivity b = backUp(a, "全部");
		String backedUp = contacts();
		// after the backup the phone changes: Alice gone, 张三 without his number, Bob new
		app.getContentResolver().delete(RawContacts.CONTENT_URI, null, null);
		addContact("Bob", "13800000003");
		addContact("张三");

		// merging adds Alice again and gives 张三 his number back, in the same contact
		openRevertAndPick(b, 0, R.id.increment_revert_layout);
		assertEquals("[Alice=13800000002, Bob=13800000003, 张三=13800000001]", contacts());
		String report = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(report, report.contains("恢复备份名:全部") && report.contains("目前手机联系人总个数:3") && report.contains("恢复联系人增量个数:1"));

		openRevertAndPick(b, 0, R.id.conver_revert_layout);
		assertEquals(backedUp, contacts());
	}

	@Test
	public void searchTheOnlineBackupsAndRestoreOneContact() throws Exception {
		UserInfoActivity a = loggedIn(newName(), "pass1234", newPhone());
		long zhang = addContact("张三", "13800000001");
		ContentValues mail = new ContentValues();
		mail.put(Data.RAW_CONTACT_ID, zhang);
		mail.put(Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
		mail.put(Data.DATA1, "zhang@mail.example");
		mail.put(Data.DATA2, 1);
		app.getContentResolver().insert(Data.CONTENT_URI, mail);
		addContact("Alice", "13800000002");
		BackUpAndRevertActivity b = backUp(a, "搜索");
		app.getContentResolver().delete(RawContacts.CONTENT_URI, null, null);

		b.findViewById(R.id.search_backup_img).performClick();
		SearchBackupActivity s = Robolectric.buildActivity(SearchBackupActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
		s.keywordEdit.setText("张");
		s.findViewById(R.id.search_his_back_btn).performClick();
		waitFor(() -> s.resultRecords.size() == 1);
		assertEquals("张三", s.resultRecords.get(0).getName());
		shadowOf(s.resultList).performItemClick(0);
		Intent shown = shadowOf(s).getNextStartedActivity();
		assertEquals(2, shown.getIntExtra("info_type", 0));
		ContactsInfoActivity info = Robolectric.buildActivity(ContactsInfoActivity.class, shown).setup().get();
		assertEquals("张三", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
		info.findViewById(R.id.iv_edit).performClick();
		assertTrue(toastIs("恢复成功"));
		assertEquals("[张三=13800000001]", contacts());
		try (Cursor c = app.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.DATA1 }, Data.MIMETYPE + "=?",
				new String[] { android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE }, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("zhang@mail.example", c.getString(0));
		}
	}

	// ------------------------------------------------------------------ rules and error paths

	@Test
	public void accountScreenAnswersBadInputTakenNamesAndWrongSecrets() throws Exception {
		String taken = newName(), phone = newPhone();
		get("http://www.service.example/software/user/register/" + taken + "/pass1234/" + phone);
		UserInfoActivity a = openUserInfo();
		// an empty account field is refused before anything is sent
		a.findViewById(R.id.btn_login).performClick();
		assertTrue(toastIs(a.getString(R.string.accountnotnull)));
		set(a.loginScroll, R.id.et_acccount, taken);
		set(a.loginScroll, R.id.et_password, "wrong99");
		a.findViewById(R.id.btn_login).performClick();
		waitFor(() -> toastIs("用户名与密码不匹配"));
		assertEquals("", pref("auth"));
		assertTrue(a.loginButton.isClickable());

		a.findViewById(R.id.btn_register).performClick();
		a.findViewById(R.id.btn_toregister).performClick();
		set(a.registerScroll, R.id.et_username, "13912345678");
		set(a.registerScroll, R.id.et_phonenum, phone);
		set(a.registerScroll, R.id.et_user_pwd, "pass1234");
		a.findViewById(R.id.btn_new_register).performClick();
		assertTrue(toastIs("用户名输入不符合要求!"));
		set(a.registerScroll, R.id.et_username, taken);
		a.findViewById(R.id.btn_new_register).performClick();
		waitFor(() -> toastIs(a.getString(R.string.existname)));
		assertEquals("", pref("auth"));

		a.findViewById(R.id.tv_forgetpwd).performClick();
		AlertDialog forgot = ShadowAlertDialog.getLatestAlertDialog();
		set(forgot.getWindow().getDecorView(), R.id.et_phone_num, "1391234");
		forgot.findViewById(R.id.btn_getpwd).performClick();
		assertTrue(toastIs("请输入注册时的11位手机号!"));
		String stranger = newPhone();
		set(forgot.getWindow().getDecorView(), R.id.et_phone_num, stranger);
		forgot.findViewById(R.id.btn_getpwd).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> toastIs("此号码未注册!"));
		assertEquals("[]", texts(stranger));
	}

	@Test
	public void passwordChangeAndPhoneCodeRefuseWrongValues() throws Exception {
		String phone = newPhone(), second = newPhone();
		UserInfoActivity a = loggedIn(newName(), "pass1234", phone);
		a.findViewById(R.id.btn_rewrite_pwd).performClick();
		AlertDialog change = ShadowAlertDialog.getLatestAlertDialog();
		set(change.getWindow().getDecorView(), R.id.et_oldpwd, "pass1234");
		set(change.getWindow().getDecorView(), R.id.et_newpwd, "pass1234");
		change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(toastIs(a.getString(R.string.neweold)));
		a.findViewById(R.id.btn_rewrite_pwd).performClick();
		change = ShadowAlertDialog.getLatestAlertDialog();
		set(change.getWindow().getDecorView(), R.id.et_oldpwd, "notmine1");
		set(change.getWindow().getDecorView(), R.id.et_newpwd, "new5678");
		String auth = pref("auth");
		change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> toastIs(a.getString(R.string.updatepwdfail)));
		assertEquals(auth, pref("auth"));

		a.phoneText.performClick();
		View v = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		v.findViewById(R.id.btn_validate_code).performClick();
		assertTrue(toastIs(a.getString(R.string.validate_phone_notnull)));
		set(v, R.id.et_validate_num, second);
		v.findViewById(R.id.btn_getvalidate_code).performClick();
		waitFor(() -> texts(second).contains("验证码"));
		set(v, R.id.et_validate_code, "abcdef");
		v.findViewById(R.id.btn_validate_code).performClick();
		waitFor(() -> toastIs(a.getString(R.string.bindfail_verror)));
		assertEquals(new JSONArray().put(phone).toString(), pref("userphone"));
	}

	@Test
	public void loggingInFromTheContactsMenuGoesOnToBackupOrSearch() throws Exception {
		String name = newName();
		get("http://www.service.example/software/user/register/" + name + "/pass1234/" + newPhone());
		for (String extra : new String[] { "gotoBackUp", "gotoSearchBackUp" }) {
			Intent intent = new Intent(app, UserInfoActivity.class).putExtra(extra, true).putExtra("key", "张");
			UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
			set(a.loginScroll, R.id.et_acccount, name);
			set(a.loginScroll, R.id.et_password, "pass1234");
			a.findViewById(R.id.btn_login).performClick();
			waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(extra.equals("gotoBackUp") ? BackUpAndRevertActivity.class.getName() : SearchBackupActivity.class.getName(),
					next.getComponent().getClassName());
			if (extra.equals("gotoSearchBackUp"))
				assertEquals("张", next.getStringExtra("key"));
		}
	}

	@Test
	public void backupScreenRefusesEmptyBooksBadMailAndShowsNoHistory() throws Exception {
		// never logged in: a backup goes to the login screen first
		BackUpAndRevertActivity b = Robolectric.buildActivity(BackUpAndRevertActivity.class,
				new Intent(app, BackUpAndRevertActivity.class)).setup().get();
		b.findViewById(R.id.back_img).performClick();
		assertEquals(UserInfoActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

		loggedIn(newName(), "pass1234", newPhone());
		b = Robolectric.buildActivity(BackUpAndRevertActivity.class, new Intent(app, BackUpAndRevertActivity.class)).setup().get();
		b.findViewById(R.id.back_img).performClick();
		assertTrue(toastIs("本地暂无联系人数据,无需备份"));

		addContact("张三", "13800000001");
		b = Robolectric.buildActivity(BackUpAndRevertActivity.class, new Intent(app, BackUpAndRevertActivity.class)).setup().get();
		b.findViewById(R.id.back_img).performClick();
		AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), b.backupNameEdit.getText().toString());
		b.emailEdit.setText("not-a-mail");
		named.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(toastIs("邮箱地址不正确"));
		assertNull(b.progressDialog);

		b.findViewById(R.id.revert_img).performClick();
		RevertActivity r = Robolectric.buildActivity(RevertActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
		waitFor(() -> toastIs("您还没有备份历史记录"));
		assertNull(r.listView.getAdapter());
	}

	@Test
	public void backupSearchPagesTwentyAtATime() throws Exception {
		UserInfoActivity a = loggedIn(newName(), "pass1234", newPhone());
		for (int i = 1; i <= 21; i++)
			addContact("朋友" + i, "138000001" + (10 + i));
		backUp(a, "多页");
		Intent intent = new Intent(app, SearchBackupActivity.class).putExtra("key", "朋友");
		SearchBackupActivity s = Robolectric.buildActivity(SearchBackupActivity.class, intent).setup().get();
		assertEquals("朋友", s.keywordEdit.getText().toString());
		s.findViewById(R.id.search_his_back_btn).performClick();
		// the list shows the first 20 and, scrolled to its end, fetches the next page by itself
		waitFor(() -> s.resultRecords.size() == 21 && !s.searching && s.resultList.getFooterViewsCount() == 0);
		assertEquals(3, s.pageNumber);
		assertFalse(s.hasMore);
		java.util.Set<String> names = new java.util.HashSet<>();
		for (com.talbenia.contact.model.SearchContactItem item : s.resultRecords)
			names.add(item.getName());
		assertEquals(21, names.size());
		assertEquals(View.GONE, s.emptyText.getVisibility());

		s.keywordEdit.setText("没有的人");
		s.findViewById(R.id.search_his_back_btn).performClick();
		waitFor(() -> !s.searching);
		assertEquals(0, s.resultRecords.size());
		assertEquals(View.VISIBLE, s.emptyText.getVisibility());
	}
}
