package com.app.contacts;

import static org.junit.Assert.*;
import static com.app.contacts.JobsTestSupport.latestDialog;
import static com.app.contacts.JobsTestSupport.nextStarted;
import static com.app.contacts.JobsTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.CheckBox;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.model.Favorite;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.providers.Providers;

@RunWith(RobolectricTestRunner.class)
public class GroupsAndPickerJobsTest {

	private Context app;

	@Before
	public void setUp() {
		Providers.register();
		app = RuntimeEnvironment.getApplication();
		GlobalProperties.cachedContacts.clear();
		JobsTestSupport.skipWelcome(app);
	}

	private long addContact(String name, String... numbers) {
		return JobsTestSupport.addContact(app, name, numbers);
	}

	private int starred(long rawId) {
		Cursor c = app.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts.STARRED },
				RawContacts._ID + "=?", new String[] { "" + rawId }, null);
		c.moveToFirst();
		int s = c.getInt(0);
		c.close();
		return s;
	}

	private void star(long rawId) {
		ContentValues v = new ContentValues();
		v.put(RawContacts.STARRED, 1);
		app.getContentResolver().update(RawContacts.CONTENT_URI, v, RawContacts._ID + "=?", new String[] { "" + rawId });
	}

	/** opens the picker with the intent a screen started, and waits for its list */
	private ChoiceContactsActivity openPicker(Intent intent) {
		ChoiceContactsActivity p = Robolectric.buildActivity(ChoiceContactsActivity.class, intent).setup().get();
		waitFor(() -> p.listAdapter != null);
		return p;
	}

	/** taps the row of the contact named name in the picker's list (row 0 is the search header) */
	private void tapPickerRow(ChoiceContactsActivity p, String name) {
		for (int i = 0; i < p.filteredContacts.size(); i++) {
			if (name.equals(((ContactDetail) p.filteredContacts.get(i)).getPhone())) {
				ListView lv = p.contactList;
				lv.layout(0, 0, 480, 4000);
				android.view.View row = p.listAdapter.getView(i, null, lv);
				lv.getOnItemClickListener().onItemClick(lv, row, i + 1, 0);
				return;
			}
		}
		fail("no row " + name);
	}

	@Test
	public void favouritesGridAddCallAndRemove() {
		long a = addContact("Anna", "13800000001");
		long b = addContact("Bob", "13800000002");
		star(a);
		ActivityController<CollectActivity> cc = Robolectric.buildActivity(CollectActivity.class,
				new Intent(app, CollectActivity.class)).setup();
		CollectActivity fav = cc.get();
		waitFor(() -> fav.listAdapter != null);
		assertEquals(2, fav.listAdapter.getCount());
		// the last cell opens the picker for favourites
		fav.favoriteGrid.performItemClick(null, 1, 0);
		Intent pick = nextStarted();
		assertEquals(ChoiceContactsActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(3, pick.getIntExtra("come_from", -1));
		ChoiceContactsActivity p = openPicker(pick);
		assertEquals(1, p.filteredContacts.size());
		tapPickerRow(p, "Bob");
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertEquals(1, starred(b));
		shadowOf(fav).receiveResult(pick, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals(2, fav.favorites.size());
		// the shortcut offer: checked, then confirmed
		AlertDialog offer = latestDialog();
		((CheckBox) offer.findViewById(R.id.cb_shortcut)).setChecked(true);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Bob", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("" + b, target.getStringExtra("uid"));
		// tap Anna: call, SMS, details, then remove
		int anna = ((Favorite) fav.favorites.get(0)).getContactsName().equals("Anna") ? 0 : 1;
		fav.favoriteGrid.performItemClick(null, anna, 0);
		fav.actionPopup.getContentView().findViewById(R.id.call_favorite_img).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
		fav.favoriteGrid.performItemClick(null, anna, 0);
		fav.actionPopup.getContentView().findViewById(R.id.msg_favorite_img).performClick();
		assertEquals("13800000001", nextStarted().getStringExtra("address"));
		fav.favoriteGrid.performItemClick(null, anna, 0);
		fav.actionPopup.getContentView().findViewById(R.id.favorite_item).performClick();
		Intent info = nextStarted();
		assertEquals(ContactsInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("" + a, info.getStringExtra("id"));
		fav.favoriteGrid.performItemClick(null, anna, 0);
		fav.actionPopup.getContentView().findViewById(R.id.cancel_favorite_img).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, starred(a));
		assertEquals(1, fav.favorites.size());
		assertEquals(2, fav.listAdapter.getCount());
		assertFalse(fav.actionPopup.isShowing());
	}

	@Test
	public void starAndUnstarInDetailsOffersShortcut() {
		long a = addContact("Carl", "13900000003");
		ContactsInfoActivity info = Robolectric.buildActivity(ContactsInfoActivity.class,
				new Intent(app, ContactsInfoActivity.class).putExtra("id", "" + a)).setup().get();
		ShadowLooper.idleMainLooper();
		android.view.View star = info.findViewById(R.id.iv_starred);
		star.performClick();
		assertEquals(1, starred(a));
		AlertDialog offer = latestDialog();
		((CheckBox) offer.findViewById(R.id.cb_shortcut)).setChecked(true);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(sent.size() - 1).getAction());
		assertEquals("Carl", sent.get(sent.size() - 1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		star.performClick();
		assertEquals(0, starred(a));
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(sent.size() - 1).getAction());
	}

	private Intent picker(int comeFrom) {
		return new Intent(app, ChoiceContactsActivity.class).putExtra("come_from", comeFrom);
	}

	@Test
	public void pickerSinglePickModes() {
		long a = addContact("Anna", "13800000001", "13800000011");
		long b = addContact("Bob", "13800000002");
		addContact("Nobody");
		// 0 speed dial: a contact with two numbers asks which one, the key number goes back
		ChoiceContactsActivity p = openPicker(picker(0).putExtra("quick_number", 5));
		assertEquals(3, p.filteredContacts.size());
		tapPickerRow(p, "Anna");
		AlertDialog which = latestDialog();
		shadowOf(which).clickOnItem(1);
		Intent r = shadowOf(p).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertEquals("13800000011", r.getStringExtra("number"));
		assertEquals("Anna", r.getStringExtra("name"));
		assertEquals(5, r.getIntExtra("quick_number", 0));
		// 2 blacklist: blacklisted numbers are left out, a contact with all numbers listed is gone
		ArrayList<String> black = new ArrayList<String>();
		black.add("13800000001");
		black.add("13800000002");
		p = openPicker(picker(2).putStringArrayListExtra("blacknumber", black));
		assertEquals(1, p.filteredContacts.size());
		tapPickerRow(p, "Anna");
		assertEquals("13800000011", shadowOf(p).getResultIntent().getStringExtra("number"));
		// 4 related contact: already related names are left out, the pick goes back as lists
		ArrayList<String> about = new ArrayList<String>();
		about.add("" + a);
		p = openPicker(picker(4).putStringArrayListExtra("aboutList", about));
		assertEquals(2, p.filteredContacts.size());
		tapPickerRow(p, "Bob");
		assertEquals("[" + b + "]", shadowOf(p).getResultIntent().getStringArrayListExtra("idList").toString());
		assertEquals("[Bob]", shadowOf(p).getResultIntent().getStringArrayListExtra("nameList").toString());
		// 1 add a number to an existing contact: the editor opens on that contact with the number
		android.os.Bundle extras = new android.os.Bundle();
		extras.putString("phone2", "02088886666");
		extras.putInt("come_from", 1);
		p = openPicker(new Intent(app, ChoiceContactsActivity.class).putExtras(extras));
		tapPickerRow(p, "Bob");
		Intent edit = nextStarted();
		assertEquals(EditContactsActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("" + b, edit.getStringExtra("id"));
		assertEquals("02088886666", edit.getStringExtra("contacts_phone"));
		assertTrue(p.isFinishing());
	}

	@Test
	public void pickerSearchSelectSeveralConfirmAndCancel() {
		addContact("张三", "13800000001");
		addContact("张四", "13800000002", "13800000012");
		addContact("李五", "13800000003");
		// 8 SMS recipients: search "zhang", select both results, confirm
		ChoiceContactsActivity p = openPicker(picker(8));
		assertEquals(4, p.filteredContacts.size());
		assertEquals(View.VISIBLE, p.confirmButton.getVisibility());
		p.searchEdit.setText("zhang");
		waitFor(() -> p.pendingItems != null && p.pendingItems.size() == 2 && p.searchResultList.getVisibility() == View.VISIBLE);
		ListView lv = p.searchResultList;
		for (int i = 0; i < 2; i++)
			lv.getOnItemClickListener().onItemClick(lv, p.contactAdapter.getView(i, null, lv), i + 1, 0);
		p.confirmButton.performClick();
		assertTrue(p.isFinishing());
		ArrayList<String> got = shadowOf(p).getResultIntent().getStringArrayListExtra("recipientsList");
		assertEquals(3, got.size());
		assertTrue(got.toString(), got.contains("张三:13800000001") && got.contains("张四:13800000012"));
		// 6 invite by SMS: every number of the picked rows goes to the message editor
		ChoiceContactsActivity inv = openPicker(picker(6));
		tapPickerRow(inv, "李五");
		inv.confirmButton.performClick();
		Intent sms = nextStarted();
		assertEquals("13800000003", sms.getStringExtra("recipients"));
		assertNotNull(sms.getStringExtra("sms_body"));
		// 7 cancel: the caller gets RESULT_CANCELED
		ChoiceContactsActivity c = openPicker(picker(7));
		c.cancelButton.performClick();
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
	}

	private int groupId(String name) {
		return (int) ContactUtils.getGroupId(name, app);
	}

	/** taps the group cell at position in the left grid */
	private void tapGroup(ContactsGroup g, int position) {
		GridView grid = (GridView) g.findViewById(R.id.group_drag_gridview);
		grid.performItemClick(g.gridAdapter.getView(position, null, grid), position, 0);
		ShadowLooper.idleMainLooper();
	}

	private int groupPosition(ContactsGroup g, String name) {
		for (int i = 0; i < g.groupItems.size(); i++)
			if (name.equals(g.groupItems.get(i).getLabel()))
				return i;
		return -1;
	}

	/** types a group name into the dialog that asks for one and confirms */
	private void enterName(String name) {
		AlertDialog d = latestDialog();
		((EditText) d.findViewById(R.id.et_self)).setText(name);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** long-presses a group cell and drops it on the zone (the edit zone on top, the delete zone below) */
	private void dragGroupTo(ContactsGroup g, String name, int zoneId) {
		GridView grid = (GridView) g.findViewById(R.id.group_drag_gridview);
		ViewGroup layer = (ViewGroup) g.findViewById(R.id.drag_layer);
		int pos = groupPosition(g, name);
		View cell = grid.getChildAt(pos - grid.getFirstVisiblePosition());
		// the window is in touch mode, as after a finger touched the screen
		try {
			java.lang.reflect.Field f = View.class.getDeclaredField("mAttachInfo");
			f.setAccessible(true);
			Object info = f.get(cell);
			java.lang.reflect.Field touch = info.getClass().getDeclaredField("mInTouchMode");
			touch.setAccessible(true);
			touch.set(info, true);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		long t = android.os.SystemClock.uptimeMillis();
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.getLeft() + 5, cell.getTop() + 5, 0));
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, cell, pos, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		View zone = g.findViewById(zoneId);
		assertEquals(View.VISIBLE, zone.getVisibility());
		float x = zone.getLeft() + zone.getWidth() / 2f, y = zone.getTop() + zone.getHeight() / 2f;
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** the group's operate dialog (121) item named item; then waits for the progress dialog's work */
	private void operate(ContactsGroup g, String item) {
		g.findViewById(R.id.btn_group).performClick();
		AlertDialog d = latestDialog();
		shadowOf(d).clickOnItem(Arrays.asList(g.moveItems).indexOf(item));
		ShadowLooper.idleMainLooper();
	}

	private void waitProgressDone(ContactsGroup g) {
		waitFor(() -> g.progressDialog != null && !g.progressDialog.isShowing());
	}

	@Test
	public void groupsCreateFillRenameMoveCopyAndDeleteByDragging() {
		long a = addContact("Anna", "13800000001");
		long b = addContact("Bob", "13800000002");
		addContact("Cat", "13800000003");
		ContactsGroup g = Robolectric.buildActivity(ContactsGroup.class, new Intent(app, ContactsGroup.class)).setup().get();
		assertEquals(3, g.contactGroups.size());
		// create two groups with the "+新增+" cell; an empty name is refused with a toast
		tapGroup(g, g.groupItems.size() - 1);
		enterName("");
		assertEquals(g.getString(R.string.group_notnull), ShadowToast.getTextOfLatestToast());
		tapGroup(g, g.groupItems.size() - 1);
		enterName("Friends");
		tapGroup(g, g.groupItems.size() - 1);
		enterName("Work");
		int friends = groupId("Friends"), work = groupId("Work");
		assertTrue(friends > 0 && work > 0);
		assertEquals(4, g.groupItems.size());
		// open Friends and add Anna and Bob through the picker
		tapGroup(g, groupPosition(g, "Friends"));
		assertEquals(0, g.contactGroups.size());
		tapGroup(g, g.groupItems.size() - 1);
		shadowOf(latestDialog()).clickOnItem(1);
		Intent pick = nextStarted();
		assertEquals(5, pick.getIntExtra("come_from", -1));
		assertEquals(friends, pick.getIntExtra("groupid", 0));
		ChoiceContactsActivity p = openPicker(pick);
		tapPickerRow(p, "Anna");
		tapPickerRow(p, "Bob");
		p.confirmButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		shadowOf(g).receiveResult(pick, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals(2, g.contactGroups.size());
		// the picker now leaves the members out (once the contacts tab has reloaded the app's cache)
		GlobalProperties.cachedContacts.clear();
		assertEquals(1, openPicker(pick).filteredContacts.size());
		// copy Anna to Work, then move Bob to Work; each operation clears the ticks, so the next tick brings the bar back
		int anna = "Anna".equals(g.contactGroups.get(0).getPhone()) ? 0 : 1;
		g.checkedStates.put(anna, true);
		operate(g, "复制到其他分组");
		shadowOf(latestDialog()).clickOnItem(0);
		waitProgressDone(g);
		assertEquals(2, g.contactGroups.size());
		assertEquals(0, g.countChecked());
		g.groupListView.performItemClick(g.groupAdapter.getView(1 - anna, null, g.groupListView), 1 - anna, 0);
		assertEquals(View.VISIBLE, g.operateBar.getVisibility());
		operate(g, "移动到其他分组");
		shadowOf(latestDialog()).clickOnItem(0);
		waitProgressDone(g);
		assertEquals(1, g.contactGroups.size());
		assertEquals("Anna", g.contactGroups.get(0).getPhone());
		assertEquals(2, ContactUtils.getContactsByGroup(app, work, null).size());
		assertEquals(0, g.countChecked());
		// remove Anna from Friends
		g.checkedStates.put(0, true);
		operate(g, "移出分组");
		waitProgressDone(g);
		assertEquals(0, g.contactGroups.size());
		assertEquals(0, g.countChecked());
		// drag Work onto the edit zone: rename it
		dragGroupTo(g, "Work", R.id.edit_zone);
		enterName("Office");
		assertEquals(work, groupId("Office"));
		assertTrue(groupPosition(g, "Office") > 0);
		// drag Friends onto the delete zone: confirm deletes the group, its members stay
		dragGroupTo(g, "Friends", R.id.delete_zone);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(-1, groupId("Friends"));
		assertEquals(-1, groupPosition(g, "Friends"));
		assertEquals(3, g.contactGroups.size());
	}

	@Test
	public void groupsSmsCopyToSimAndDeleteFromPhone() {
		long a = addContact("Anna", "13800000001");
		long b = addContact("Bob", "13800000002");
		long c = addContact("Cat", "13800000003");
		int friends = (int) ContactUtils.createGroup("Friends", app);
		for (long id : new long[] { a, b }) {
			ContentValues v = new ContentValues();
			v.put(Data.RAW_CONTACT_ID, id);
			v.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
			v.put(GroupMembership.GROUP_ROW_ID, friends);
			app.getContentResolver().insert(Data.CONTENT_URI, v);
		}
		ContactsGroup g = Robolectric.buildActivity(ContactsGroup.class, new Intent(app, ContactsGroup.class)).setup().get();
		tapGroup(g, groupPosition(g, "Friends"));
		assertEquals(2, g.contactGroups.size());
		// nothing selected: the message button has no number to send to
		g.findViewById(R.id.btn_message).performClick();
		assertEquals("无号码可供发送", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		// select all from the menu, SMS the whole group
		shadowOf(g).clickMenuItem(R.id.menu_all);
		assertEquals(2, g.countChecked());
		g.findViewById(R.id.btn_message).performClick();
		Intent sms = nextStarted();
		assertEquals(com.galvovel.contacts.mms.ComposeMessageActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals(2, sms.getStringExtra("recipients").split(";").length);
		assertTrue(sms.getStringExtra("recipients").contains("13800000002"));
		// copy to the SIM: without a SIM card the copy stops with a message
		operate(g, "复制到sim卡中");
		waitProgressDone(g);
		assertEquals("sim卡存入错误!", ShadowToast.getTextOfLatestToast());
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSimSerialNumber("8986001");
		operate(g, "复制到sim卡中");
		waitProgressDone(g);
		assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ContactUtils.readSimContacts(app).size());
		// delete the selected contacts from the phone
		g.findViewById(R.id.btn_delete).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitProgressDone(g);
		assertEquals("成功删除2个联系人", ShadowToast.getTextOfLatestToast());
		assertEquals(0, g.contactGroups.size());
		assertEquals(0, g.countChecked());
		java.util.List left = ContactUtils.queryAllContacts(app);
		assertEquals(1, left.size());
		assertEquals("" + c, ((ContactDetail) left.get(0)).getName());
	}

	/** the merge list's rows (one per contact of each group of duplicates) once loaded */
	private void waitMergeList(MergerContactList m) {
		waitFor(() -> !m.progressDialog.isShowing() && m.rootLayout.getChildCount() > 0);
	}

	@Test
	public void mergeDuplicatesByPhoneRemoveIdenticalAndMergeSelected() {
		addContact("Anna", "13800000001");
		long copy = addContact("Anna", "13800000001");
		long bob = addContact("Bob", "13900000001");
		long robert = addContact("Robert", "13900000001");
		ContentValues mail = new ContentValues();
		mail.put(Data.RAW_CONTACT_ID, robert);
		mail.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
		mail.put(Email.ADDRESS, "rob@mail.example");
		app.getContentResolver().insert(Data.CONTENT_URI, mail);
		addContact("Cat", "13700000001");
		// the helper's merge row: choose "按电话" and look
		SettingIntelligenceHelp help = Robolectric.buildActivity(SettingIntelligenceHelp.class).setup().get();
		help.findViewById(R.id.intelhelp_meger_layout).performClick();
		AlertDialog d = latestDialog();
		shadowOf(d).clickOnItem(1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent open = nextStarted();
		assertEquals(MergerContactList.class.getName(), open.getComponent().getClassName());
		MergerContactList m = Robolectric.buildActivity(MergerContactList.class, open).setup().get();
		waitMergeList(m);
		assertEquals(4, m.rootLayout.getChildCount());
		assertEquals(2, m.contactGroups.size());
		// one touch removes the identical copy only; Bob and Robert differ in name
		m.findViewById(R.id.ll_merge_key_restore).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("共清理了2个"));
		waitMergeList(m);
		assertEquals(4, ContactUtils.queryAllContacts(app).size());
		assertEquals(0, starredOrMissing(copy));
		assertEquals(1, m.contactGroups.size());
		// merge the remaining pair through the editor
		View row = m.rootLayout.getChildAt(1);
		row.findViewById(R.id.iv_function).performClick();
		Intent edit = nextStarted();
		assertEquals(EditContactsActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("meger", edit.getStringExtra("come_from"));
		assertEquals("[" + bob + ", " + robert + "]", edit.getStringArrayListExtra("meger").toString());
		// leaving one of the pair out leaves nothing to merge
		row.findViewById(R.id.ll_top_root).performClick();
		assertFalse(row.findViewById(R.id.iv_function).isEnabled());
		// the editor shows the pair as one; saving leaves one contact with the fields of both and removes the pair
		EditContactsActivity editor = Robolectric.buildActivity(EditContactsActivity.class, edit).setup().get();
		assertEquals("Bob", ((EditText) editor.findViewById(R.id.et_name)).getText().toString());
		editor.findViewById(R.id.iv_save).performClick();
		waitFor(editor::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals(0, starredOrMissing(bob) + starredOrMissing(robert));
		assertEquals(3, ContactUtils.queryAllContacts(app).size());
		Cursor c = app.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.MIMETYPE, Data.DATA1 }, Data.RAW_CONTACT_ID
				+ "=(SELECT raw_contact_id FROM data WHERE data1=?)", new String[] { "Bob" }, Data._ID);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext())
			rows.append(c.getString(0).replaceAll(".*/", "")).append('=').append(c.getString(1)).append(';');
		c.close();
		assertEquals("name=Bob;sex=男;phone_v2=13900000001;email_v2=rob@mail.example;", rows.toString()); // a person still, not a shop
		// back on the list, the merged pair is no longer offered
		shadowOf(m).receiveResult(edit, Activity.RESULT_OK, null);
		waitFor(() -> !m.progressDialog.isShowing());
		assertEquals(0, m.contactGroups.size());
	}

	/** -1 when the raw contact is gone */
	private int starredOrMissing(long rawId) {
		Cursor c = app.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts.STARRED },
				RawContacts._ID + "=? AND " + RawContacts.DELETED + "=0", new String[] { "" + rawId }, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
