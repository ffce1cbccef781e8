package com.app.contacts;

import static com.app.contacts.JobsTestSupport.latestDialog;
import static com.app.contacts.JobsTestSupport.nextStarted;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.MediaStore;
import android.media.RingtoneManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.ContactsContract.RawContacts;

import java.util.function.BooleanSupplier;

import com.talbenia.contact.util.GlobalProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.providers.Providers;

@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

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

	private void addData(long rawId, String mime, String data1, String data2) {
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, rawId);
		v.put(Data.MIMETYPE, mime);
		v.put(Data.DATA1, data1);
		v.put(Data.DATA2, data2);
		app.getContentResolver().insert(Data.CONTENT_URI, v);
	}

	/** the value texts of the rows of one section of the details screen */
	private static String rows(Activity a, int sectionId) {
		LinearLayout section = a.findViewById(sectionId);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < section.getChildCount(); i++)
			sb.append(i == 0 ? "" : ",").append(((TextView) section.getChildAt(i).findViewById(R.id.tv_value)).getText());
		return sb.toString();
	}

	/** DialActivity, started from the launcher, on the contacts tab; its content, ContactsListActivity, hosted by it as the TabHost would (Robolectric cannot start LocalActivityManager children) */
	private ContactsListActivity openContactsTab() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DialActivity.class);
		DialActivity dial = Robolectric.buildActivity(DialActivity.class, launcher).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(2, dial.getTabHost().getCurrentTab());
		ActivityController<ContactsListActivity> c = Robolectric.buildActivity(ContactsListActivity.class, new Intent(dial, ContactsListActivity.class));
		Shadows.shadowOf(c.get()).setParent(dial);
		ContactsListActivity list = c.setup().get();
		waitFor(() -> list.displayedContacts.size() > 0);
		return list;
	}

	/** waits up to 8 s; what is awaited is checked by the caller */
	private static void waitFor(BooleanSupplier c) {
		JobsTestSupport.await(8000, c);
	}

	/** the name shown on row i of the contact list (a letter header's label for a header row) */
	private static String rowText(ContactsListActivity list, int position) {
		android.widget.ListAdapter a = list.contactsListView.getAdapter();
		View row = a.getView(position, null, list.contactsListView);
		TextView label = row.findViewById(R.id.tv_group_item);
		return label.getVisibility() == View.VISIBLE ? label.getText().toString()
				: ((TextView) row.findViewById(R.id.tv_name)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_phone)).getText();
	}

	private static Menu optionsMenu(Activity a) {
		Menu menu = new PopupMenu(a, new View(a)).getMenu();
		a.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void contactListIsSortedWithLetterIndexAndMenuToggles() {
		addContact("张三", "13800000001");
		addContact("Alice", "13800000002");
		addContact("李四", "13800000003");
		addContact("王五");
		ContactsListActivity list = openContactsTab();
		// header row 0 (search box), then A, Alice, L, 李四, Z, 张三; 王五 has no number and is hidden
		assertEquals("A", rowText(list, 1));
		assertEquals("Alice|13800000002", rowText(list, 2));
		assertEquals("L", rowText(list, 3));
		assertEquals("李四|13800000003", rowText(list, 4));
		assertEquals("Z", rowText(list, 5));
		assertEquals("张三|13800000001", rowText(list, 6));
		assertEquals(6, list.displayedContacts.size());
		// the A-Z bar: touching the band of "Z" shows the letter overlay and scrolls to its group
		list.sortView.layout(0, 0, 30, 290);
		list.sortView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(30, 290, android.graphics.Bitmap.Config.ARGB_8888)));
		float zY = 10 * 26 + 5; // band height (290-8)/28 = 10; "Z" is band 26
		list.sortView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, zY, 0));
		assertEquals(View.VISIBLE, list.letterOverlay.getVisibility());
		assertEquals("Z", list.letterOverlay.getText().toString());
		assertEquals(5, list.contactsListView.getSelectedItemPosition()); // the "Z" header row
		list.sortView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, zY, 0));
		assertEquals(View.GONE, list.letterOverlay.getVisibility());

		// menu 2 hides the photos, menu 4 shows the contacts without a number too
		Menu menu = optionsMenu(list);
		assertEquals(list.getString(R.string.menu_head_hide), menu.findItem(R.id.menu_head).getTitle());
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_head));
		View row = list.contactsListView.getAdapter().getView(2, null, list.contactsListView);
		assertEquals(View.GONE, row.findViewById(R.id.iv_head).getVisibility());
		assertEquals(list.getString(R.string.menu_head_show), optionsMenu(list).findItem(R.id.menu_head).getTitle());
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu(list).findItem(R.id.menu_contact_number));
		assertEquals(8, list.displayedContacts.size());
		assertEquals("王五|", rowText(list, 6));
	}

	/** the names the search list shows for what is typed into the contacts tab's search box */
	private static String search(ContactsListActivity list, String text) {
		list.searchEdit.setText(text);
		waitFor(() -> list.searchTask != null && list.searchTask.getStatus() == android.os.AsyncTask.Status.FINISHED && !list.searchPending);
		StringBuilder sb = new StringBuilder();
		android.widget.ListAdapter a = list.searchListView.getAdapter();
		for (int i = 1; i < a.getCount(); i++) {
			View row = a.getView(i, null, list.searchListView);
			sb.append(sb.length() == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.name_text)).getText());
		}
		return sb.toString();
	}

	@Test
	public void searchByNamePinyinInitialsAndNumber() {
		addContact("张三", "13800000001");
		addContact("张小明", "13912345678");
		addContact("Alice", "13800000002");
		ContactsListActivity list = openContactsTab();
		assertEquals("张三,张小明", search(list, "张"));
		assertEquals("张小明", search(list, "zxm"));
		assertEquals("张三", search(list, "zhangsan"));
		assertEquals("Alice", search(list, "alice"));
		assertEquals("张小明", search(list, "912345"));
		assertEquals(View.VISIBLE, list.searchListView.getVisibility());
		assertEquals(View.GONE, list.noResultView.getVisibility());
		assertEquals("", search(list, "qqq"));
		assertEquals(View.VISIBLE, list.noResultView.getVisibility());
	}

	@Test
	public void detailsShowTheFieldsAndTheirActions() {
		long id = addContact("张三", "13800000001", "02188888888");
		addData(id, Email.CONTENT_ITEM_TYPE, "zs@mail.example", "1");
		addData(id, Website.CONTENT_ITEM_TYPE, "http://zs.example", "1");
		addData(id, Website.CONTENT_ITEM_TYPE, "www.zs.example", "1");
		addData(id, StructuredPostal.CONTENT_ITEM_TYPE, "上海市南京路1号", "1");
		addData(id, Event.CONTENT_ITEM_TYPE, "1990-05-06", "3");
		ContactsListActivity list = openContactsTab();
		// a tap on the contact's row (row 0 is the search box, row 1 the letter "Z") opens the details
		list.contactsListView.performItemClick(null, 2, 0);
		Intent open = nextStarted();
		assertEquals(ContactsInfoActivity.class.getName(), open.getComponent().getClassName());
		ContactsInfoActivity info = Robolectric.buildActivity(ContactsInfoActivity.class, open).setup().get();
		assertEquals("张三", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("13800000001,02188888888", rows(info, R.id.ll_phone));
		assertEquals("zs@mail.example", rows(info, R.id.ll_email));
		assertEquals("http://zs.example,www.zs.example", rows(info, R.id.ll_website));
		assertEquals("上海市南京路1号", rows(info, R.id.ll_address));

		LinearLayout phones = info.findViewById(R.id.ll_phone);
		phones.getChildAt(1).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02188888888", call.getDataString());
		phones.getChildAt(0).findViewById(R.id.iv_function).performClick();
		assertEquals("13800000001", nextStarted().getStringExtra("address"));
		((LinearLayout) info.findViewById(R.id.ll_email)).getChildAt(0).performClick();
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("zs@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		((LinearLayout) info.findViewById(R.id.ll_website)).getChildAt(0).performClick();
		assertEquals("http://zs.example", nextStarted().getDataString());
		// typed without a scheme: opened as a web address
		((LinearLayout) info.findViewById(R.id.ll_website)).getChildAt(1).performClick();
		assertEquals("http://www.zs.example", nextStarted().getDataString());
		((LinearLayout) info.findViewById(R.id.ll_address)).getChildAt(0).performClick();
		assertEquals("geo:0,0?q=上海市南京路1号", nextStarted().getData().toString());
	}

	/** the long-press menu of list row position, as the system builds it from the list's listener; then the item chosen */
	private static MenuItem contextItem(ContactsListActivity list, int position, int itemId, String expectTitles) {
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
		com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(list);
		Shadows.shadowOf(list.contactsListView).getOnCreateContextMenuListener().onCreateContextMenu(menu, list.contactsListView, info);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
			titles.append(i == 0 ? "" : ",").append(menu.getItem(i).getTitle());
		assertEquals(expectTitles, titles.toString());
		return new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	@Test
	public void rowActionsCallOrTextAChosenNumberAndDelete() {
		addContact("张三", "13800000001", "02188888888");
		long lisi = addContact("李四", "13900000002");
		ContactsListActivity list = openContactsTab();
		String menu = list.getString(R.string.dial_phone) + "," + list.getString(R.string.send_message) + ","
				+ list.getString(R.string.description_minus_button);
		// 张三 has two numbers: "call" asks which one, and calls the one picked
		list.onContextItemSelected(contextItem(list, 4, 10, menu));
		AlertDialog pick = latestDialog();
		assertEquals(2, pick.getListView().getAdapter().getCount());
		Shadows.shadowOf(pick).clickOnItem(1);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02188888888", call.getDataString());
		list.onContextItemSelected(contextItem(list, 4, 11, menu));
		Shadows.shadowOf(latestDialog()).clickOnItem(0);
		Intent sms = nextStarted();
		assertEquals("com.galvovel.contacts.mms.ComposeMessageActivity", sms.getComponent().getClassName());
		assertEquals("13800000001", sms.getStringExtra("address"));
		// 李四 has one number: SMS goes to it straight away
		list.onContextItemSelected(contextItem(list, 2, 11, menu));
		assertEquals("13900000002", nextStarted().getStringExtra("address"));
		// delete, confirmed
		list.onContextItemSelected(contextItem(list, 2, 12, menu));
		AlertDialog confirm = latestDialog();
		assertTrue(Shadows.shadowOf(confirm).getMessage().toString().contains("李四"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Cursor c = app.getContentResolver().query(RawContacts.CONTENT_URI, null, RawContacts._ID + "=" + lisi, null, null);
		assertEquals(0, c.getCount());
		c.close();
		assertEquals("Z", rowText(list, 1));
		assertEquals("张三|13800000001", rowText(list, 2));
		assertEquals(2, list.displayedContacts.size());
		// the search index is rebuilt without the deleted contact
		assertEquals("", search(list, "lisi"));
		assertEquals("张三", search(list, "zhangsan"));
	}

	/** the value of a data row of the raw contact, null when there is none */
	private String data(long rawId, String mime) {
		Cursor c = app.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.DATA1 },
				Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[] { "" + rawId, mime }, Data._ID);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext())
			sb.append(sb.length() == 0 ? "" : ",").append(c.getString(0));
		c.close();
		return sb.length() == 0 ? null : sb.toString();
	}

	/** the editor's row of the section key (the row's own click area for the ring and group rows) */
	private static View row(EditContactsActivity edit, String key) {
		LinearLayout items = edit.findViewById(R.id.ll_add_root);
		for (int i = 0; i < items.getChildCount(); i++) {
			Button tag = items.getChildAt(i).findViewById(R.id.btn_item);
			if (tag != null && key.equals(tag.getContentDescription()))
				return items.getChildAt(i).findViewById(R.id.ll_other) != null ? items.getChildAt(i).findViewById(R.id.ll_other) : items.getChildAt(i);
		}
		throw new AssertionError("no row " + key);
	}

	private static EditText rowEdit(EditContactsActivity edit, String key) {
		return row(edit, key).findViewById(R.id.et_item_value);
	}

	/** a row added through the editor's "add" list */
	private static void addRow(EditContactsActivity edit, String item) {
		edit.findViewById(R.id.btn_add_item).performClick();
		Shadows.shadowOf(latestDialog()).clickOnItem(java.util.Arrays.asList(edit.options).indexOf(item));
	}

	private static void save(EditContactsActivity edit) {
		edit.findViewById(R.id.iv_save).performClick();
		waitFor(edit::isFinishing);
	}

	@Test
	public void addContactFromTheListAndTheEmptyNameCheck() {
		addContact("李四", "13900000002");
		ContactsListActivity list = openContactsTab();
		list.findViewById(R.id.btn_add).performClick();
		Intent add = nextStarted();
		EditContactsActivity edit = Robolectric.buildActivity(EditContactsActivity.class, add).setup().get();
		rowEdit(edit, "phone").setText("13711112222");
		// no name yet: the code's own answer is a toast, and nothing is saved
		edit.findViewById(R.id.iv_save).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(edit.getString(R.string.namenotnull), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		((EditText) edit.findViewById(R.id.et_name)).setText("王芳");
		edit.findViewById(R.id.btn_girl).performClick();
		rowEdit(edit, "description").setText("同事");
		// the birthday picked (DatePicker's months count from 0) is the date saved
		addRow(edit, "生日");
		row(edit, "birthday").performClick();
		android.app.DatePickerDialog date = (android.app.DatePickerDialog) latestDialog();
		date.updateDate(1992, 2, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// a wrong email is refused; the next save writes each field once
		addRow(edit, "Email");
		rowEdit(edit, "email").setText("wf@");
		edit.findViewById(R.id.iv_save).performClick();
		waitFor(() -> "邮箱地址不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		rowEdit(edit, "email").setText("wf@mail.example");
		save(edit);
		assertEquals("联系人已保存", ShadowToast.getTextOfLatestToast());
		Cursor c = app.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, "display_name=?", new String[] { "王芳" }, null);
		assertTrue(c.moveToFirst());
		long id = c.getLong(0);
		c.close();
		assertEquals("13711112222", data(id, Phone.CONTENT_ITEM_TYPE));
		assertEquals("同事", data(id, Note.CONTENT_ITEM_TYPE));
		assertEquals("女", data(id, "vnd.nine.cursor.item/sex"));
		assertEquals("1992-03-15", data(id, Event.CONTENT_ITEM_TYPE));
		assertEquals("wf@mail.example", data(id, Email.CONTENT_ITEM_TYPE));
	}

	private static Bitmap solid(int color) {
		Bitmap b = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void addContactWithCameraThenGalleryPhotoRingtoneAndGroup() {
		ContentValues g = new ContentValues();
		g.put(Groups.TITLE, "同事");
		String groupId = app.getContentResolver().insert(Groups.CONTENT_URI, g).getLastPathSegment();
		EditContactsActivity edit = Robolectric.buildActivity(EditContactsActivity.class, new Intent(app, EditContactsActivity.class)).setup().get();
		ShadowActivity se = Shadows.shadowOf(edit);
		((EditText) edit.findViewById(R.id.et_name)).setText("王芳");
		// the head: 0 takes a photo with the camera, whose file then goes to the crop
		edit.findViewById(R.id.tv_center_head).performClick();
		Shadows.shadowOf(latestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = se.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		se.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		ShadowActivity.IntentForResult crop = se.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
		se.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", solid(Color.RED)));
		// with a photo the head offers to replace it: 1 picks one from the gallery, cropped there
		edit.findViewById(R.id.tv_center_head).performClick();
		AlertDialog again = latestDialog();
		assertEquals("从相册重新选择", again.getListView().getAdapter().getItem(1));
		Shadows.shadowOf(again).clickOnItem(1);
		ShadowActivity.IntentForResult pick = se.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("true", pick.intent.getStringExtra("crop"));
		se.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", solid(Color.BLUE)));
		// the ringtone picker's choice
		row(edit, "ring").performClick();
		ShadowActivity.IntentForResult ring = se.getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, ring.intent.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		se.receiveResult(ring.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		// the groups chosen
		row(edit, "group").performClick();
		AlertDialog groups = latestDialog();
		Shadows.shadowOf(groups).clickOnItem(0);
		groups.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("同事", ((TextView) row(edit, "group").findViewById(R.id.btn_item_value)).getText().toString());
		save(edit);
		Cursor c = app.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID, RawContacts.CUSTOM_RINGTONE }, "display_name=?", new String[] { "王芳" }, null);
		assertTrue(c.moveToFirst());
		long id = c.getLong(0);
		assertEquals(tone.toString(), c.getString(1));
		c.close();
		assertEquals(groupId, data(id, GroupMembership.CONTENT_ITEM_TYPE));
		c = app.getContentResolver().query(Data.CONTENT_URI, new String[] { Photo.PHOTO }, Data.RAW_CONTACT_ID + "=" + id + " AND " + Data.MIMETYPE + "=?", new String[] { Photo.CONTENT_ITEM_TYPE }, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		byte[] png = c.getBlob(0);
		c.close();
		assertEquals(Color.BLUE, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(5, 5));
	}

	private ContactsInfoActivity details(long id) {
		Intent open = new Intent(app, ContactsInfoActivity.class).putExtra("id", "" + id);
		return Robolectric.buildActivity(ContactsInfoActivity.class, open).setup().get();
	}

	private static String name(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_name)).getText().toString();
	}

	@Test
	public void editFromDetailsSavesTheChangeAndShowsIt() {
		long id = addContact("张三", "13800000001");
		// a custom ringtone: the details show its title, and an edit that leaves it alone keeps it
		String tone = "content://media/internal/audio/media/7";
		ContentValues v = new ContentValues();
		v.put(RawContacts.CUSTOM_RINGTONE, tone);
		app.getContentResolver().update(RawContacts.CONTENT_URI, v, RawContacts._ID + "=" + id, null);
		// a sound the player can open; with no media store its title is the URI's last segment
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(tone)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ContactsInfoActivity info = details(id);
		assertEquals("7", rows(info, R.id.ll_ring));
		info.findViewById(R.id.iv_edit).performClick();
		ShadowActivity.IntentForResult req = Shadows.shadowOf(info).getNextStartedActivityForResult();
		assertEquals(120, req.requestCode);
		assertEquals("edit", req.intent.getStringExtra("come_from"));
		EditContactsActivity edit = Robolectric.buildActivity(EditContactsActivity.class, req.intent).setup().get();
		EditText nameEdit = edit.findViewById(R.id.et_name);
		assertEquals("张三", nameEdit.getText().toString());
		assertEquals("13800000001", rowEdit(edit, "phone").getText().toString());
		assertEquals("铃声", ((View) row(edit, "ring").getParent()).<Button>findViewById(R.id.btn_item).getText().toString());
		nameEdit.setText("张三丰");
		rowEdit(edit, "phone").setText("13800009999");
		save(edit);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
		assertEquals("张三丰", data(id, StructuredName.CONTENT_ITEM_TYPE));
		assertEquals("13800009999", data(id, Phone.CONTENT_ITEM_TYPE));
		Cursor c = app.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts.CUSTOM_RINGTONE }, RawContacts._ID + "=" + id, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(tone, c.getString(0));
		c.close();
		Shadows.shadowOf(info).receiveResult(req.intent, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
		assertEquals("张三丰", name(info));
		assertEquals("13800009999", rows(info, R.id.ll_phone));
	}

	@Test
	public void deleteFromDetailsIconAfterConfirmOrMenuAtOnce() {
		long a = addContact("张三", "13800000001");
		long b = addContact("李四", "13900000002");
		ContactsInfoActivity info = details(a);
		info.findViewById(R.id.iv_delete).performClick();
		AlertDialog confirm = latestDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("张三", data(a, StructuredName.CONTENT_ITEM_TYPE));
		info.findViewById(R.id.iv_delete).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(data(a, StructuredName.CONTENT_ITEM_TYPE));
		assertTrue(info.isFinishing());
		info = details(b);
		Menu menu = optionsMenu(info);
		info.onOptionsItemSelected(menu.getItem(4));
		assertNull(data(b, StructuredName.CONTENT_ITEM_TYPE));
		assertNull(data(b, Phone.CONTENT_ITEM_TYPE));
		assertTrue(info.isFinishing());
	}

	@Test
	public void shareTheContactOrOneFieldAsSmsOrText() {
		long id = addContact("张三", "13800000001");
		ContactsInfoActivity info = details(id);
		info.findViewById(R.id.iv_share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String card = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(card, card.contains("张三") && card.contains("13800000001"));
		info.onOptionsItemSelected(optionsMenu(info).getItem(3));
		Intent sms = nextStarted();
		assertEquals("com.galvovel.contacts.mms.ComposeMessageActivity", sms.getComponent().getClassName());
		assertEquals(card, sms.getStringExtra("sms_body"));
		((LinearLayout) info.findViewById(R.id.ll_phone)).getChildAt(0).performLongClick();
		Shadows.shadowOf(latestDialog()).clickOnItem(0);
		assertEquals("13800000001", nextStarted().getStringExtra("sms_body"));
		((LinearLayout) info.findViewById(R.id.ll_phone)).getChildAt(0).performLongClick();
		Shadows.shadowOf(latestDialog()).clickOnItem(1);
		Intent text = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("13800000001", text.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void starOffersAShortcutThatOpensTheDetails() {
		addContact("李四", "13900000002");
		long id = addContact("张三", "13800000001");
		ContactsInfoActivity info = details(id);
		info.findViewById(R.id.iv_starred).performClick();
		Cursor c = app.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts.STARRED }, RawContacts._ID + "=" + id, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		c.close();
		AlertDialog offer = latestDialog();
		((CheckBox) offer.findViewById(R.id.cb_shortcut)).setChecked(true);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent install = null;
		for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				install = i;
		assertEquals("张三", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// the launcher starts the shortcut's intent: DialActivity, which opens the contact's details
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		Intent resolved = new Intent(shortcut).setClass(app, DialActivity.class);
		assertNotNull(app.getPackageManager().resolveActivity(shortcut, 0));
		Robolectric.buildActivity(DialActivity.class, resolved).setup();
		Intent open = nextStarted();
		assertEquals(ContactsInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("张三", name(Robolectric.buildActivity(ContactsInfoActivity.class, open).setup().get()));
		// the old-style contact uri that the manifest registers opens the same screen
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://contacts/people/" + id)).setClass(app, ContactsInfoActivity.class);
		assertEquals("张三", name(Robolectric.buildActivity(ContactsInfoActivity.class, view).setup().get()));
	}

	@Test
	public void addANumberToAnExistingContact() {
		addContact("李四", "13900000002");
		long id = addContact("张三", "13800000001");
		// "save into an existing contact" for an unknown number: the picker with come_from 1 and the number as phone2
		Intent pick = new Intent(app, ChoiceContactsActivity.class).putExtra("come_from", 1).putExtra("phone2", "13655556666");
		ChoiceContactsActivity picker = Robolectric.buildActivity(ChoiceContactsActivity.class, pick).setup().get();
		waitFor(() -> picker.filteredContacts != null && picker.filteredContacts.size() == 2);
		ListView contacts = picker.findViewById(R.id.choice_contacts_listview);
		contacts.performItemClick(null, 2, 0); // header row 0, then 李四, 张三
		Intent edit = nextStarted();
		assertEquals(EditContactsActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(picker.isFinishing());
		EditContactsActivity editor = Robolectric.buildActivity(EditContactsActivity.class, edit).setup().get();
		assertEquals("张三", ((EditText) editor.findViewById(R.id.et_name)).getText().toString());
		save(editor);
		assertEquals("13800000001,13655556666", data(id, Phone.CONTENT_ITEM_TYPE));
		assertEquals("张三", data(id, StructuredName.CONTENT_ITEM_TYPE));
	}
}
