package com.app.contacts;

import static org.junit.Assert.*;
import static com.app.contacts.JobsTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenia.contact.model.ContactSnapshot;
import com.talbenia.contact.util.GlobalProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.providers.Providers;

@RunWith(RobolectricTestRunner.class)
public class SimJobsTest {

	private static final Uri ADN = Uri.parse("content://icc/adn");
	private Application app;
	private ActivityController<SIMContactsActivity> simScreen;

	@Before
	public void setUp() {
		Providers.register();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the phone reports a ready SIM card with its serial number
		TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimSerialNumber("89860012345678901234");
		GlobalProperties.cachedContacts.clear();
		SIMContactsActivity.contacts = new ArrayList<ContactSnapshot>();
		JobsTestSupport.skipWelcome(app);
	}

	private void sim(String name, String number) {
		ContentValues v = new ContentValues();
		v.put("tag", name);
		v.put("number", number);
		assertNotNull(app.getContentResolver().insert(ADN, v));
	}

	/** the SIM card's entries as "name:number" */
	private List<String> simRows() {
		List<String> rows = new ArrayList<String>();
		Cursor c = app.getContentResolver().query(ADN, null, null, null, null);
		while (c.moveToNext())
			rows.add(c.getString(c.getColumnIndex("name")) + ":" + c.getString(c.getColumnIndex("number")));
		c.close();
		return rows;
	}

	/** opens the SIM list from the settings tab's SIM row, and waits for the card to be read */
	private SIMContactsActivity openSimList() {
		// the settings tab's content, started as DialActivity's tab host starts it
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
				new Intent().setClass(app, SettingActivity.class)).setup().get();
		setting.findViewById(R.id.set_rl_simcard).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		while (started != null && !SIMContactsActivity.class.getName().equals(started.getComponent().getClassName()))
			started = shadowOf(app).getNextStartedActivity();
		assertNotNull("SIM row opens the SIM list", started);
		simScreen = Robolectric.buildActivity(SIMContactsActivity.class, started).setup();
		final SIMContactsActivity a = simScreen.get();
		waitFor(() -> a.contactAdapter != null && a.progressBar.getVisibility() != View.VISIBLE);
		return a;
	}

	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** the launcher start: DialActivity opens on the contacts tab, whose list resumes */
	private ContactsListActivity openContactsTab() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DialActivity.class);
		DialActivity dial = Robolectric.buildActivity(DialActivity.class, launcher).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(2, dial.getTabHost().getCurrentTab());
		// the tab's content, started in the tab host as its child (Robolectric's tab host starts none)
		ActivityController<ContactsListActivity> c = Robolectric.buildActivity(ContactsListActivity.class,
				new Intent(dial, ContactsListActivity.class));
		shadowOf(c.get()).setParent(dial);
		c.setup();
		ShadowLooper.idleMainLooper();
		return c.get();
	}

	/** picks the options-menu item of this order, as the user does from the menu key */
	private static void menu(android.app.Activity a, int order) {
		RoboMenu m = new RoboMenu(a);
		a.onPrepareOptionsMenu(m);
		for (int i = 0; i < m.size(); i++)
			if (m.getItem(i).getOrder() == order) {
				a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, m.getItem(i));
				ShadowLooper.idleMainLooper();
				return;
			}
		fail("no menu item of order " + order);
	}

	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** the positive button of the dialog on top */
	private static void confirm() {
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private Intent nextStarted(Class<?> type) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	/** the phone's contacts as "name:number" (one entry a number) */
	private List<String> phoneContacts() {
		List<String> rows = new ArrayList<String>();
		Cursor c = app.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				null, null, Phone.NUMBER);
		while (c.moveToNext())
			rows.add(c.getString(0) + ":" + c.getString(1));
		c.close();
		return rows;
	}

	@Test
	public void browseSearchAndSelectSimContacts() {
		sim("张三", "13800000001");
		sim("李四", "13900000002");
		sim("Anna", "010-5555");
		final SIMContactsActivity a = openSimList();
		ListView list = a.simListView;
		// header + 3 contacts sorted by pinyin, the first of each letter marked with it
		assertEquals("Anna", rowText(list, 1, R.id.tv_name));
		assertEquals("李四", rowText(list, 2, R.id.tv_name));
		assertEquals("13900000002", rowText(list, 2, R.id.tv_number));
		assertEquals("张三", rowText(list, 3, R.id.tv_name));
		assertEquals("L", rowText(list, 2, R.id.tv_group_item));
		assertEquals("共有3个联系人", a.searchEdit.getHint().toString());
		assertEquals(Integer.valueOf(2), a.groupedContacts.get("Z"));

		// the A-Z strip: Z has a contact, B has none; lifting the finger hides the letter
		a.ruler.draw(new android.graphics.Canvas());
		assertTrue(a.ruler.getHeight() > 100);
		float band = (a.ruler.getHeight() - 8) / 27f;
		a.ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, band * 25.5f, 0));
		assertEquals("Z", a.centerText.getText().toString());
		assertEquals(View.VISIBLE, a.centerText.getVisibility());
		a.ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, band * 1.5f, 0));
		assertEquals("B", a.centerText.getText().toString());
		assertEquals(View.INVISIBLE, a.centerText.getVisibility());
		a.ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, band * 1.5f, 0));
		assertEquals(View.GONE, a.centerText.getVisibility());
		// a gesture taken over by the list hides the letter too
		a.ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, band * 25.5f, 0));
		a.ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, band * 25.5f, 0));
		assertEquals(View.GONE, a.centerText.getVisibility());
		// a tap on the header row (the search box) opens nothing
		tapRow(list, 0);
		assertNull(shadowOf(a).getNextStartedActivity());

		// search by initials, then by a part of a number written with a dash
		a.searchEdit.setText("zs");
		waitFor(() -> a.searchListView.getVisibility() == View.VISIBLE && a.displayedContacts.size() == 1);
		assertEquals("张三", a.displayedContacts.get(0).getAccountName());
		assertEquals(View.GONE, a.simListView.getVisibility());
		a.searchResultEdit.setText("0105");
		waitFor(() -> a.displayedContacts.size() == 1 && "Anna".equals(a.displayedContacts.get(0).getAccountName()));
		a.searchResultEdit.setText("qq");
		waitFor(() -> a.noResultText.getVisibility() == View.VISIBLE);
		a.searchResultEdit.setText("");
		assertEquals(View.VISIBLE, a.simListView.getVisibility());
		assertFalse(a.searchMode);

		// batch mode: tap two rows, the third is unticked; select all, then none
		menu(a, 1);
		assertTrue(a.batchMode);
		tapRow(list, 1);
		tapRow(list, 3);
		assertEquals(View.VISIBLE, a.bottomBar.getVisibility());
		assertEquals(2, a.selectedItems.size());
		assertEquals(Boolean.TRUE, list.getAdapter().getView(3, null, list).findViewById(R.id.ck_select).getTag());
		assertEquals(Boolean.FALSE, list.getAdapter().getView(2, null, list).findViewById(R.id.ck_select).getTag());
		tapRow(list, 3);
		assertEquals(1, a.selectedItems.size());
		menu(a, 2);
		assertEquals(3, a.selectedItems.size());
		menu(a, 2);
		assertEquals(0, a.selectedItems.size());
		menu(a, 3);
		assertFalse(a.batchMode);
	}

	@Test
	public void importSelectedSimContactsAndDeleteOthers() {
		sim("张三", "13800000001");
		sim("李四", "13900000002");
		sim("Anna", "010-5555");
		final SIMContactsActivity a = openSimList();
		// nothing selected: the delete button only says so
		a.findViewById(R.id.delete_sim_contacts).performClick();
		assertEquals(a.getString(R.string.import_nobody), ShadowToast.getTextOfLatestToast());
		menu(a, 1);
		tapRow(a.simListView, 1);
		tapRow(a.simListView, 3);
		a.findViewById(R.id.import2phone_sim).performClick();
		confirm();
		waitFor(() -> "2个联系人导入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("Anna:010-5555", "张三:13800000001"), phoneContacts());
		assertEquals(0, a.selectedItems.size());
		assertFalse(a.importProgressDialog.isShowing());
		// delete 李四 from the card
		tapRow(a.simListView, 2);
		a.findViewById(R.id.delete_sim_contacts).performClick();
		confirm();
		waitFor(() -> !a.deleteProgressDialog.isShowing());
		assertEquals(Arrays.asList("张三:13800000001", "Anna:010-5555"), simRows());
		assertEquals("共有2个联系人", a.searchEdit.getHint().toString());
		assertEquals("张三", rowText(a.simListView, 2, R.id.tv_name));
		// Anna went from the card behind the app's back: her delete fails and is counted back
		app.getContentResolver().delete(ADN, "tag='Anna' AND number='010-5555'", null);
		tapRow(a.simListView, 1);
		a.findViewById(R.id.delete_sim_contacts).performClick();
		confirm();
		waitFor(() -> !a.deleteProgressDialog.isShowing());
		assertEquals("1个联系人删除失败", ShadowToast.getTextOfLatestToast());
		assertEquals("共有2个联系人", a.searchEdit.getHint().toString());
		// Back during an import asks first, then stops it
		a.importProgressDialog.show();
		a.importProgressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否取消导入？", shadowOf(latestDialog()).getMessage().toString());
		confirm();
		assertTrue(a.needsRefresh);
		assertFalse(a.importProgressDialog.isShowing());
	}

	@Test
	public void batchInSearchResultsActsOnTheResults() {
		sim("张三", "13800000001");
		sim("李四", "13900000002");
		sim("Anna", "010-5555");
		final SIMContactsActivity a = openSimList();
		a.searchEdit.setText("zs");
		waitFor(() -> a.searchListView.getVisibility() == View.VISIBLE && a.displayedContacts.size() == 1);
		menu(a, 1);
		tapRow(a.searchListView, 1);
		assertEquals(Boolean.TRUE, a.searchListView.getAdapter().getView(1, null, a.searchListView).findViewById(R.id.ck_select).getTag());
		a.findViewById(R.id.import2phone_sim).performClick();
		confirm();
		waitFor(() -> "1个联系人导入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("张三:13800000001"), phoneContacts());
		// select all the results (one), then none; select all again and delete it from the card
		menu(a, 2);
		assertEquals(1, a.selectedSearchItems.size());
		menu(a, 2);
		assertEquals(0, a.selectedSearchItems.size());
		menu(a, 2);
		a.findViewById(R.id.delete_sim_contacts).performClick();
		confirm();
		waitFor(() -> !a.deleteProgressDialog.isShowing());
		assertEquals(Arrays.asList("李四:13900000002", "Anna:010-5555"), simRows());
		assertEquals(2, SIMContactsActivity.contacts.size());
		assertTrue(a.displayedContacts.isEmpty());
	}

	@Test
	public void newSimCardPromptsImportOnceInContactsTab() {
		sim("Bob", "13700000007");
		sim("Cat", "13700000008");
		openContactsTab();
		AlertDialog ask = latestDialog();
		assertEquals("是否将sim卡联系人导入到手机?", shadowOf(ask).getMessage().toString());
		confirm();
		waitFor(() -> "导入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("Bob:13700000007", "Cat:13700000008"), phoneContacts());
		assertEquals("89860012345678901234", app.getSharedPreferences("phoneSerial", 0).getString("serial", ""));
		// the same card again: no prompt
		ShadowDialog.reset();
		openContactsTab();
		assertNull(ShadowDialog.getLatestDialog());
		// another card, empty: the prompt comes, and the import says there is nothing
		app.getContentResolver().delete(ADN, "tag='Bob' AND number='13700000007'", null);
		app.getContentResolver().delete(ADN, "tag='Cat' AND number='13700000008'", null);
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSimSerialNumber("89860099999999999999");
		ContactsListActivity list = openContactsTab();
		confirm();
		assertEquals("sim卡中没有联系人", ShadowToast.getTextOfLatestToast());
		// from the contacts menu the ready card's list opens
		menu(list, 1);
		nextStarted(SIMContactsActivity.class);
	}

	@Test
	public void viewCallTextEditAndDeleteSimContact() {
		sim("Anna", "13600000006");
		SIMContactsActivity a = openSimList();
		tapRow(a.simListView, 1);
		Intent show = nextStarted(SimContactsInfoActivity.class);
		SimContactsInfoActivity info = Robolectric.buildActivity(SimContactsInfoActivity.class, show).setup().get();
		assertEquals("13600000006", ((TextView) info.findViewById(R.id.phone_text)).getText().toString());
		info.findViewById(R.id.call_siminfo_img).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600000006", call.getDataString());
		info.findViewById(R.id.msg_siminfo_img).performClick();
		assertEquals("13600000006", shadowOf(app).getNextStartedActivity().getStringExtra("address"));
		// edit: a new number
		info.findViewById(R.id.edit_contacts_sim).performClick();
		Intent edit = nextStarted(NewSimCardContactsActivity.class);
		NewSimCardContactsActivity e = Robolectric.buildActivity(NewSimCardContactsActivity.class, edit).setup().get();
		assertEquals("Anna", e.nameEdit.getText().toString());
		e.phoneEdit.setText("13600000009");
		e.findViewById(R.id.done_sim).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		assertEquals(Arrays.asList("Anna:13600000009"), simRows());
		shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
		assertEquals("13600000009", ((TextView) info.findViewById(R.id.phone_text)).getText().toString());
		// delete
		info.findViewById(R.id.delete_contacts_sim).performClick();
		confirm();
		assertTrue(simRows().isEmpty());
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		// back in the list the card is read again
		shadowOf(a).receiveResult(show, Activity.RESULT_OK, null);
		simScreen.pause().resume();
		waitFor(() -> SIMContactsActivity.contacts.isEmpty() && a.progressBar.getVisibility() != View.VISIBLE);
		assertEquals("共有0个联系人", a.searchEdit.getHint().toString());
	}

	@Test
	public void addSimContactRefusesEmptyNameAndEditRules() {
		SIMContactsActivity a = openSimList();
		a.findViewById(R.id.create_btn_sim).performClick();
		Intent add = nextStarted(NewSimCardContactsActivity.class);
		NewSimCardContactsActivity e = Robolectric.buildActivity(NewSimCardContactsActivity.class, add).setup().get();
		e.phoneEdit.setText("13500000005");
		e.findViewById(R.id.done_sim).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(e.isFinishing());
		assertTrue(simRows().isEmpty());
		e.nameEdit.setText("Dan");
		e.findViewById(R.id.done_sim).performClick();
		assertEquals("Sim卡联系人已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Dan:13500000005"), simRows());
		assertTrue(e.isFinishing());
		// editing without a change writes nothing; editing an entry gone from the card fails
		Intent edit = new Intent(app, NewSimCardContactsActivity.class).putExtra("name", "Dan").putExtra("phone", "13500000005");
		e = Robolectric.buildActivity(NewSimCardContactsActivity.class, edit).setup().get();
		e.findViewById(R.id.done_sim).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
		edit.putExtra("name", "Gone");
		e = Robolectric.buildActivity(NewSimCardContactsActivity.class, edit).setup().get();
		e.nameEdit.setText("Dan2");
		e.findViewById(R.id.done_sim).performClick();
		assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
		assertEquals(Arrays.asList("Dan:13500000005"), simRows());
	}

	@Test
	public void copyPhoneContactToSimFromDetailsAndGroups() {
		long id = JobsTestSupport.addContact(app, "Eve", "13400000004", "02012345678");
		ContactsInfoActivity info = Robolectric.buildActivity(ContactsInfoActivity.class,
				new Intent(app, ContactsInfoActivity.class).putExtra("id", "" + id)).setup().get();
		ShadowLooper.idleMainLooper();
		menu(info, 2);
		assertEquals(info.getString(R.string.importsuccess), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Eve:13400000004", "Eve:02012345678"), simRows());
		// the groups screen: tick the contact and copy it to the SIM card
		ContactsGroup g = Robolectric.buildActivity(ContactsGroup.class, new Intent(app, ContactsGroup.class)).setup().get();
		g.checkedStates.put(0, true);
		g.findViewById(R.id.btn_group).performClick();
		shadowOf(latestDialog()).clickOnItem(Arrays.asList(g.moveItems).indexOf("复制到sim卡中"));
		ShadowLooper.idleMainLooper();
		waitFor(() -> "导入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(g.progressDialog.isShowing());
		assertEquals(4, simRows().size());
		// without a SIM card nothing is written
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSimSerialNumber("");
		menu(info, 2);
		assertEquals("sim卡存入错误", ShadowToast.getTextOfLatestToast());
		assertEquals(4, simRows().size());
	}

	@Test
	public void simListOpensOnlyWhenCardIsReady() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
				new Intent().setClass(app, SettingActivity.class)).setup().get();
		setting.findViewById(R.id.set_rl_simcard).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("sim卡不可用", ShadowToast.getTextOfLatestToast());
	}
}
