/*
 * Lets the user create a new contact or edit a stored one. The screen is built as a vertical list
 * of rows. onCreate reads the intent extras. In edit mode it loads a ContactsInfo through
 * ContactUtils and renders each stored item with addItemRow; otherwise it builds default phone,
 * description, ring and group rows. Every row's tag button carries a key string in its content
 * description and, for a row built from a loaded item, that ContactsItem as its tag.
 * collectContactsInfo walks the rows by those keys and writes the values back into contactsInfo.
 * Dialogs are chosen by flag in showEditDialog, and camera, crop, ringtone and contact-picker
 * replies return through onActivityResult by request code.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.contact.model.ContactsInfo;
import com.talbenia.contact.model.ContactsItem;
import com.talbenia.contact.util.ContactItemTextWatcher;
import com.talbenia.contact.util.ContactUtils;
import com.galvovel.contacts.ui.PhotoEditorView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditContactsActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Shows either a default avatar drawable or a real photo. hasPhoto() decides whether gender
	 * and shop switches may replace the image, and which option array the photo dialog lists.
	 */
	PhotoEditorView photoView = null;
	/**
	 * Stays null for a new contact until collectContactsInfo creates one. In edit mode it is
	 * loaded in onCreate, and row tags point at items inside its lists, so edits land on those
	 * same objects.
	 */
	ContactsInfo contactsInfo = null;
	private ImageView saveView;
	private ImageView cancelView;
	private RelativeLayout rootLayout = null;
	/**
	 * Holds one LinearLayout per row. collectContactsInfo casts every child to LinearLayout and
	 * reads its btn_item content description, so any view added here must carry both.
	 */
	LinearLayout itemContainer = null;
	private LayoutInflater inflater = null;
	private TextView headView = null;
	EditText nameEdit;
	private View flagView;
	/**
	 * Reassigned each time the custom-tag dialog (flag 3) is built.
	 */
	EditText selfTagEdit = null;
	Button groupButton = null;
	/**
	 * True only when the intent carries an "id" extra. It decides whether onCreate loads stored
	 * data, and collectContactsInfo skips group rows while it is true.
	 */
	boolean editMode;
	private ScrollView scrollView = null;
	ProgressDialog progressDialog = null;
	/**
	 * Holds the array most recently shown by an add-item, label or group dialog; each such dialog
	 * overwrites it.
	 */
	String[] options = null;
	Bundle extras = new Bundle();
	/**
	 * Filled when the group dialog opens. Its key set becomes the dialog's option list.
	 */
	Map groupMap = null;
	Button ringButton;
	/**
	 * Starts as "". The ringtone result sets it to the picked URI string, or to null for the
	 * default or an empty pick. startRingtonePicker preselects the default ringtone only when it
	 * is null.
	 */
	String ringtoneUri = "";
	/**
	 * Holds "男", "女", "boy", "girl" or "shop". onCreate writes "boy"/"girl" for a loaded contact
	 * and the gender buttons write "男"/"女". showEditDialog and collectContactsInfo accept both
	 * spellings of each, and collection stores "男" or "女".
	 */
	String gender = "男";
	/**
	 * Copied into the birthday item's update flag when rows are collected.
	 */
	boolean lunarChecked = false;
	/**
	 * Becomes true once the group dialog is opened, even if nothing is chosen. It is passed on
	 * through contactsInfo.setGroupFlag.
	 */
	private boolean groupFlag;
	/**
	 * Parallel to options while the group dialog is open: index i tells whether options[i] is
	 * ticked.
	 */
	boolean[] checkedGroups = null;
	/**
	 * Contact ids from the "meger" extra, used to load several contacts as one.
	 */
	ArrayList mergeIds = null;
	private Button addItemButton;
	/**
	 * External-storage DCIM/Camera folder. takePhoto creates it before writing a capture there.
	 */
	private static final File cameraDir = new File(Environment
			.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * Set by takePhoto and read when the camera reply (3023) arrives, so that reply must follow a
	 * takePhoto call on the same activity instance.
	 */
	private File photoFile;
	private int state = 1;

	/**
	 * Every drawable and color on this screen is resolved through this context from ContactUtils
	 * rather than through the activity's own resources.
	 */
	Context appContext = null;
	private TextView titleView;
	Button anniversaryButton;
	Button girlButton;
	Button boyButton;
	Button shopButton;

	/**
	 * Order matters here: editMode must be known before the branch below, views must be found
	 * before listeners are attached, and default gender visuals are set first so a loaded contact
	 * can override them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editcontacts_activity);
		// Only the presence of "id" is checked here; its value is read again in the edit branch.
		if (getIntent().getStringExtra("id") != null) {
			this.editMode = true;
		}
		appContext = ContactUtils.getAppContext(this.getApplicationContext());

		itemContainer = (LinearLayout) findViewById(R.id.ll_add_root);
		addItemButton = (Button) this.findViewById(R.id.btn_add_item);
		nameEdit = (EditText) this.findViewById(R.id.et_name);
		titleView = (TextView) this.findViewById(R.id.btn_add_title);
		rootLayout = (RelativeLayout) this.findViewById(R.id.rl_eroot);
		photoView = (PhotoEditorView) this.findViewById(R.id.view_photo);

		saveView = (ImageView) findViewById(R.id.iv_save);
		cancelView = (ImageView) findViewById(R.id.iv_cancle);
		scrollView = (ScrollView) findViewById(R.id.edit_scrollview);

		girlButton = (Button) this.findViewById(R.id.btn_girl);
		boyButton = (Button) this.findViewById(R.id.btn_boy);
		shopButton = (Button) this.findViewById(R.id.btn_shop);

		headView = (TextView) findViewById(R.id.tv_center_head);
		flagView = findViewById(R.id.view_flag);

		scrollView.setOnTouchListener(new EditContactsTouchListener(this));
		nameEdit.addTextChangedListener(new ContactNameTextWatcher(this));

		girlButton.setOnClickListener(this);
		boyButton.setOnClickListener(this);
		shopButton.setOnClickListener(this);
		headView.setOnClickListener(this);
		saveView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		addItemButton.setOnClickListener(this);

		inflater = LayoutInflater.from(this);

		String retrieveNumber = getIntent().getStringExtra("contacts_phone");
		String retrieveName = getIntent().getStringExtra("name");
		String contactType = getIntent().getStringExtra("contactType");

		// The "shop" contact type preselects shop visuals and gender. Any other type shows boy
		// visuals but leaves gender at its "男" default.
		if ("shop".equals(contactType)) {
			gender = "shop";
			photoView.setImageDrawable(ContactUtils.getDrawable(appContext,
					"info_shop"));

			girlButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "info_girl"), null);
			boyButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "info_boy"), null);
			shopButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "neutral_select"),
					null);
		} else {
			photoView.setImageDrawable(ContactUtils.getDrawable(appContext,
					"info_man"));
			girlButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "info_girl"), null);
			boyButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "info_boy_select"),
					null);
			shopButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "neutral"), null);
		}

		// A name passed in is shown first. In edit mode it is then overwritten by the stored name.
		if (!TextUtils.isEmpty(retrieveName)) {
			nameEdit.setText(retrieveName);
		}

		if (this.editMode) {
			titleView.setText(R.string.editcontacts);

			String contactId = this.getIntent().getStringExtra("id");
			// With a "meger" list the contacts with those ids are loaded merged; otherwise the
			// single "id" contact is loaded. The code below then calls getNameItem, getGenderItem,
			// getPhotoItem, getBirthdayItem and getRingItem on the result without null checks.
			if (this.getIntent().getStringArrayListExtra("meger") != null) {
				this.mergeIds = this.getIntent().getStringArrayListExtra(
						"meger");
				contactsInfo = ContactUtils.loadMergedContactsInfo(
						this.getApplicationContext(), mergeIds);
			} else {
				contactsInfo = ContactUtils.loadContactsInfo(contactId, this
						.getApplicationContext());
			}
			nameEdit.setText(contactsInfo.getNameItem().getData1());
			// Keeping the loaded name item as the tag makes collectContactsInfo update it rather
			// than create a new one.
			nameEdit.setTag(contactsInfo.getNameItem());

			// An account type of 1 puts the screen in shop mode. Any other value falls through to
			// the stored gender.
			if (contactsInfo.getAccountType() == 1) {
				boyButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
						ContactUtils.getDrawable(appContext, "info_boy"), null);
				girlButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
						ContactUtils.getDrawable(appContext, "info_girl"), null);
				shopButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								ContactUtils.getDrawable(appContext,
										"neutral_select"), null);
				photoView.setImageDrawable(ContactUtils.getDrawable(
						appContext, "info_shop"));
				gender = "shop";
			} else {
				// An empty gender or "男" selects boy and "女" selects girl. Any other stored value
				// leaves gender at "男" and the visuals as already set.
				if ("男".equals(contactsInfo.getGenderItem().getData1())
						|| TextUtils
								.isEmpty(contactsInfo.getGenderItem().getData1())) {
					gender = "boy";

					photoView.setImageDrawable(ContactUtils.getDrawable(
							appContext, "info_man"));

					boyButton
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									ContactUtils.getDrawable(appContext,
											"info_boy_select"), null);
					girlButton
							.setCompoundDrawablesWithIntrinsicBounds(null,
									null, ContactUtils.getDrawable(appContext,
											"info_girl"), null);
					shopButton.setCompoundDrawablesWithIntrinsicBounds(null,
							null, ContactUtils.getDrawable(appContext,
									"neutral"), null);

				} else if ("女".equals(contactsInfo.getGenderItem().getData1())) {
					gender = "girl";

					photoView.setImageDrawable(ContactUtils.getDrawable(
							appContext, "info_wowen"));

					boyButton.setCompoundDrawablesWithIntrinsicBounds(null,
							null, ContactUtils.getDrawable(appContext,
									"info_boy"), null);
					girlButton
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									ContactUtils.getDrawable(appContext,
											"info_girl_select"), null);
					shopButton.setCompoundDrawablesWithIntrinsicBounds(null,
							null, ContactUtils.getDrawable(appContext,
									"neutral"), null);
				}
			}

			if (contactsInfo.getPhotoItem().getPhoto() != null) {
				photoView.setPhoto(contactsInfo.getPhotoItem().getPhoto());
			}

			// An incoming number is appended to the loaded phone list before the rows are built.
			// It therefore shows as one more phone row, and its item is already in the list that
			// collection later fills in.
			if (!TextUtils.isEmpty(retrieveNumber)) {
				ContactsItem ci = new ContactsItem();
				ci.setTag(getString(R.string.phone2));
				ci.setData1(retrieveNumber);
				contactsInfo.getPhones().add(ci);
			}

			// These loops only set the order in which rows are requested. Each row's final
			// position comes from ContactUtils.getInsertIndex inside addItemRow.
			for (ContactsItem phoneItem : contactsInfo
					.getPhones()) {
				addItemRow(getString(R.string.phone2), phoneItem);
			}

			for (ContactsItem emailtItem : contactsInfo
					.getEmails()) {
				addItemRow("Email", emailtItem);
			}

			for (ContactsItem websiteItem : contactsInfo
					.getWebsites()) {
				addItemRow(getString(R.string.website),
						websiteItem);
			}

			for (ContactsItem accountsItem : contactsInfo
					.getInternetAccounts()) {
				addItemRow(getString(R.string.internet_account),
						accountsItem);
			}

			for (ContactsItem addressItem : contactsInfo
					.getAddresses()) {
				addItemRow(getString(R.string.dizhi), addressItem);
			}

			for (ContactsItem nicknameItem : contactsInfo
					.getNicknames()) {
				addItemRow(getString(R.string.nickname),
						nicknameItem);
			}

			for (ContactsItem jiguanItem : contactsInfo
					.getHometowns()) {
				addItemRow(getString(R.string.jiguan), jiguanItem);
			}

			// The birthday's data1 is replaced by its formatted form, with data3 appended after a
			// newline when present. The row shows that combined text, and collectContactsInfo
			// later copies the button text back into data1.
			if (!TextUtils.isEmpty(contactsInfo.getBirthdayItem().getData1())) {
				contactsInfo.getBirthdayItem().setTag(
						getString(R.string.birthday));

				String birthdayStr = ContactUtils.formatBirthday(contactsInfo
						.getBirthdayItem().getData1());
				if (!TextUtils.isEmpty(contactsInfo.getBirthdayItem().getData3())) {
					contactsInfo.getBirthdayItem().setData1(
							birthdayStr + "\n"
									+ contactsInfo.getBirthdayItem().getData3());
				} else {
					contactsInfo.getBirthdayItem().setData1(birthdayStr);
				}

				addItemRow(getString(R.string.birthday),
						contactsInfo.getBirthdayItem());
			}

			// Each anniversary's data1 is reformatted in place before its row is built.
			for (ContactsItem anniversaryItem : contactsInfo
					.getAnniversaries()) {
				anniversaryItem.setData1(ContactUtils
						.formatBirthday(anniversaryItem.getData1()));
				addItemRow(getString(R.string.jinianri),
						anniversaryItem);
			}

			for (ContactsItem organizationItem : contactsInfo
					.getOrganizations()) {
				addItemRow(getString(R.string.organization),
						organizationItem);
			}

			for (ContactsItem descirbeItem : contactsInfo
					.getDescriptions()) {
				addItemRow(getString(R.string.description),
						descirbeItem);
			}

			for (ContactsItem contactItem : contactsInfo
					.getAboutContacts()) {
				addItemRow(getString(R.string.item_contacts),
						contactItem);
			}

			// Group names and ids are joined with trailing commas, then cut at the last comma.
			// Example: group A with id 3 and group B with id 7 give "A,B," and "3,7,", trimmed to
			// "A,B" and "3,7". The order follows the map's key set.
			String groups = "";
			String groupids = "";

			for (String groupTitle : contactsInfo.getGroups()
					.keySet()) {
				groups += groupTitle + ",";
				groupids += contactsInfo.getGroups().get(
						groupTitle).getData1()
						+ ",";
			}
			// With no groups, an empty group row is added. addItemRow gives it the "添加分组"
			// placeholder that the group dialog treats as "nothing ticked".
			if (contactsInfo.getGroups().size() == 0) {
				addItemRow(getString(R.string.group), null);
			}

			if (!TextUtils.isEmpty(contactsInfo.getRingItem().getData1())) {
				addItemRow(getString(R.string.ring), contactsInfo.getRingItem());
			} else {
				addItemRow(getString(R.string.ring), null);
			}

			// The joined group names go into data1 and the ids into data2. addItemRow puts data1
			// on the value button's text and data2 on its content description.
			if (!TextUtils.isEmpty(groups)) {
				ContactsItem ci = new ContactsItem();
				ci.setTag(getString(R.string.group));
				ci.setData1(groups.substring(0, groups.lastIndexOf(",")));
				ci.setData2(groupids.substring(0, groupids.lastIndexOf(",")));
				addItemRow(getString(R.string.group), ci);
			}

		} else {

			// A new contact starts with four rows added straight to the container in this order:
			// phone, description, ring and group.
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.edit_item, null);

			Button btnTag = (Button) layout.findViewById(R.id.btn_item);
			EditText etInfo = (EditText) layout
					.findViewById(R.id.et_item_value);

			ImageView ivDelete = (ImageView) layout
					.findViewById(R.id.iv_delete);
			layout.findViewById(R.id.view_flag).setBackgroundDrawable(
					ContactUtils
							.getDrawable(appContext, "list_divider"));
			btnTag.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					ContactUtils.getDrawable(appContext,
							"item_right_selector"), null);
			btnTag.setBackgroundDrawable(ContactUtils.getDrawable(
					appContext, "edit_item_selector"));
			btnTag.setTextColor(appContext.getResources().getColorStateList(
					ContactUtils.getColorId(appContext,
							"green_text_return", 2)));
			ivDelete.setImageDrawable(ContactUtils.getDrawable(appContext,
					"edit_deleted_selector"));
			etInfo.setHint("请输入电话");
			// The same numeric input type that addItemRow gives to phone rows.
			etInfo.setInputType(3);

			if (!TextUtils.isEmpty(retrieveNumber)) {
				etInfo.setText(retrieveNumber);
			}
			btnTag.setText(R.string.btn_add_phone);
			// "phone" is the key collectContactsInfo dispatches on. This row has no ContactsItem
			// tag, so a non-empty value becomes a new item in the phone list.
			btnTag.setContentDescription("phone");
			btnTag.setOnClickListener(new EditContactsTagClickListener(this));
			ivDelete.setOnClickListener(new EditContactsRemoveSecondClickListener(
					this));

			itemContainer.addView(layout);

			LinearLayout layout2 = (LinearLayout) inflater.inflate(
					R.layout.edit_item, null);

			layout2.findViewById(R.id.view_flag).setBackgroundDrawable(
					ContactUtils
							.getDrawable(appContext, "list_divider"));

			Button btnTag2 = (Button) layout2.findViewById(R.id.btn_item);

			// The description row has no right-hand drawable and its tag button is not clickable,
			// so its label cannot be changed.
			btnTag2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			EditText etInfo2 = (EditText) layout2
					.findViewById(R.id.et_item_value);
			ImageView ivDelete2 = (ImageView) layout2
					.findViewById(R.id.iv_delete);

			btnTag2.setBackgroundDrawable(ContactUtils.getDrawable(
					appContext, "edit_item_selector"));
			btnTag2.setTextColor(appContext.getResources().getColorStateList(
					ContactUtils.getColorId(appContext,
							"green_text_return", 2)));
			ivDelete2.setImageDrawable(ContactUtils.getDrawable(appContext,
					"edit_deleted_selector"));

			etInfo2.setHint("请输入备注");
			btnTag2.setText(R.string.description);
			btnTag2.setClickable(false);
			btnTag2.setContentDescription("description");
			ivDelete2
					.setOnClickListener(new EditContactsRemoveClickListener(this));

			itemContainer.addView(layout2);

			LinearLayout layout3 = (LinearLayout) inflater.inflate(
					R.layout.other_item, null);
			LinearLayout container = (LinearLayout) layout3
					.findViewById(R.id.ll_other);

			layout3.findViewById(R.id.view_flag).setBackgroundDrawable(
					ContactUtils
							.getDrawable(appContext, "list_divider"));

			Button btnTag3 = (Button) layout3.findViewById(R.id.btn_item);
			Button btnTag3Value = (Button) layout3
					.findViewById(R.id.btn_item_value);
			layout3.findViewById(R.id.iv_delete);
			ImageView arrowView3 = (ImageView) layout3
					.findViewById(R.id.iv_delete);

			btnTag3.setBackgroundDrawable(ContactUtils.getDrawable(
					appContext, "edit_item_selector"));
			btnTag3.setTextColor(appContext.getResources().getColorStateList(
					ContactUtils.getColorId(appContext,
							"green_text_return", 2)));

			arrowView3.setImageDrawable(ContactUtils.getDrawable(appContext,
					"item_arrow_selector"));
			btnTag3Value.setTextColor(appContext.getResources()
					.getColorStateList(
							ContactUtils.getColorId(appContext,
									"black_text_return", 2)));
			layout3.setBackgroundDrawable(ContactUtils.getDrawable(
					appContext, "edit_item_selector"));
			// The whole row container, not just the value button, opens the ringtone choice.
			container.setOnClickListener(new RingtoneClickListener2(this));

			// The ringtone reply writes its title and URI into whichever button this field points
			// to.
			ringButton = btnTag3Value;

			ringButton.setText(R.string.default_ringtone);
			btnTag3.setText(R.string.ring);
			btnTag3.setContentDescription("ring");
			itemContainer.addView(layout3);

			LinearLayout layout4 = (LinearLayout) inflater.inflate(
					R.layout.other_item, null);

			layout4.findViewById(R.id.view_flag).setBackgroundDrawable(
					ContactUtils
							.getDrawable(appContext, "list_divider"));

			LinearLayout container2 = (LinearLayout) layout4
					.findViewById(R.id.ll_other);
			Button btnTag4 = (Button) layout4.findViewById(R.id.btn_item);
			btnTag4.setText(R.string.group);
			Button btnTag4Value = (Button) layout4
					.findViewById(R.id.btn_item_value);
			// The group dialog reads this button's text to decide which groups start ticked.
			groupButton = btnTag4Value;
			groupButton.setText(R.string.group_select1);

			container2.setOnClickListener(new EditContactsClickListener2(this));

			ImageView ivDelete4 = (ImageView) layout4
					.findViewById(R.id.iv_delete);

			// A plain color is set first, then replaced below by a color state list.
			btnTag4Value.setTextColor(appContext
					.getResources()
					.getColor(
							ContactUtils.getColorId(appContext,
									"black_text_return", 2)));

			btnTag4.setBackgroundDrawable(ContactUtils.getDrawable(
					appContext, "edit_item_selector"));
			btnTag4.setTextColor(appContext.getResources().getColorStateList(
					ContactUtils.getColorId(appContext,
							"green_text_return", 2)));

			ivDelete4.setImageDrawable(ContactUtils.getDrawable(appContext,
					"item_arrow_selector"));
			btnTag4Value.setTextColor(appContext.getResources()
					.getColorStateList(
							ContactUtils.getColorId(appContext,
									"black_text_return", 2)));
			layout4.setBackgroundDrawable(ContactUtils.getDrawable(
					appContext, "edit_item_selector"));
			btnTag4.setContentDescription("group");
			itemContainer.addView(layout4);
		}
	}

	/**
	 * Every background is resolved again through appContext on each resume. onActivityResult
	 * reassigns flagView, so a later resume styles that newer view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		rootLayout.setBackgroundDrawable(ContactUtils.getDrawable(appContext,
				"bg_contact_list_x"));
		titleView.setBackgroundDrawable(ContactUtils.getDrawable(appContext,
				"bg_top_bar"));
		headView.setBackgroundDrawable(ContactUtils.getDrawable(appContext,
				"edit_head_selector"));

		flagView.setBackgroundDrawable(ContactUtils
				.getDrawable(appContext, "line"));

		addItemButton.setBackgroundDrawable(ContactUtils.getDrawable(
				appContext, "to_add_more_info_selector"));

		saveView.setBackgroundDrawable(ContactUtils.getDrawable(appContext,
				"edit_left_selector"));

		cancelView.setBackgroundDrawable(ContactUtils.getDrawable(appContext,
				"edit_right_selector"));

	}

	/**
	 * Dispatches on the identity of the clicked view; each branch compares against one stored
	 * field.
	 */
	public void onClick(View v) {

		if (v == addItemButton) {
			showEditDialog(EditContactsActivity.ADDITEM, null);
		} else if (v == headView) {
			Bundle b = new Bundle();
			// Without a real photo the dialog offers head_setting_options; with one it offers
			// photo_new.
			if (!photoView.hasPhoto()) {
				b.putInt("array", R.array.head_setting_options);
				showEditDialog(EditContactsActivity.PHOTO, b);
			} else {
				b.putInt("array", R.array.photo_new);
				showEditDialog(EditContactsActivity.PHOTO, b);
			}
		} else if (v == saveView) {
			// An empty name stops the save with a toast. Otherwise the progress dialog is created
			// and shown before SaveContactsRunnable starts on its new thread.
			if (TextUtils.isEmpty(nameEdit.getText())) {
				Toast.makeText(EditContactsActivity.this,
						getString(R.string.namenotnull), Toast.LENGTH_SHORT)
						.show();
			} else {
				showEditDialog(EditContactsActivity.RUNNING, null);
				new Thread(new SaveContactsRunnable(this)).start();
			}
		} else if (v == cancelView) {
			finish();
		} else if (v == girlButton) {
			// The girl and boy buttons set the "女"/"男" spellings. The avatar is replaced only
			// while no real photo is set, so a chosen photo survives gender changes.
			gender = "女";

			girlButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "info_girl_select"),
					null);
			boyButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "info_boy"), null);
			shopButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "neutral"), null);

			if (!photoView.hasPhoto()) {
				photoView.setImageDrawable(ContactUtils.getDrawable(appContext,
						"info_wowen"));
			}
		} else if (v == boyButton) {
			gender = "男";
			girlButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "info_girl"), null);
			boyButton
					.setCompoundDrawablesWithIntrinsicBounds(null, null,
							ContactUtils.getDrawable(appContext,
									"info_boy_select"), null);
			shopButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "neutral"), null);
			if (!photoView.hasPhoto()) {

				photoView.setImageDrawable(ContactUtils.getDrawable(appContext,
						"info_man"));
			}
		} else if (v == shopButton) {
			// When ContactUtils.canConvertToShop returns true, the switch waits for the SHOP
			// confirmation dialog. Otherwise shop mode is applied at once.
			if (ContactUtils.canConvertToShop(itemContainer)) {
				showEditDialog(EditContactsActivity.SHOP, null);
			} else {
				gender = "shop";

				if (!photoView.hasPhoto()) {
					photoView.setImageDrawable(ContactUtils.getDrawable(
							appContext, "info_shop"));
				}
				boyButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
						ContactUtils.getDrawable(appContext, "info_boy"), null);
				girlButton
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								ContactUtils.getDrawable(appContext,
										"info_girl"), null);
				shopButton.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						ContactUtils.getDrawable(appContext, "neutral_select"),
						null);
			}
		}
	}

	/**
	 * Flag values for showEditDialog. The custom-tag dialog uses the literal 3 in the switch
	 * below.
	 */
	public final static int ADDITEM = 1;
	public final static int SELECTTAG = 2;
	public final static int GROUPSELECT = 4;
	public final static int PHOTO = 5;
	public final static int RUNNING = 6;
	public final static int SHOP = 7;

	/**
	 * Builds an AlertDialog for the given flag and shows it at the end. RUNNING shows a
	 * ProgressDialog and returns early. The group dialog also returns early, without showing
	 * anything, when there are no groups. A flag that matches no case shows a builder with no
	 * title or content.
	 */
	public final void showEditDialog(int showFlag, Bundle args) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		switch (showFlag) {
		case ADDITEM:
			ad.setTitle(R.string.add_property);
			// Both spellings of each gender count as a person and use item_name_array. "shop" or
			// any other value uses item_shop_array. ContactUtils.filterItemNames receives the
			// current container together with the array.
			if ("boy".equals(gender) || "girl".equals(gender)
					|| "男".equals(gender) || "女".equals(gender)) {
				options = ContactUtils.filterItemNames(
						this.itemContainer,
						getResources().getStringArray(R.array.item_name_array));
			} else {
				options = ContactUtils.filterItemNames(
						this.itemContainer,
						getResources().getStringArray(R.array.item_shop_array));
			}
			ad.setItems(options, new EditContactsDialogClickListener(this));
			break;
		case SELECTTAG:
			ad.setTitle(R.string.select_title);
			// args must be non-null and carry a "tag" key string. That key chooses the label array
			// offered for the row.
			if ("phone".equals(args.getString("tag"))) {
				options = getResources().getStringArray(
						R.array.phone_title_array);
			} else if ("email".equals(args.getString("tag"))) {
				options = getResources().getStringArray(
						R.array.email_title_array);
			} else if ("website".equals(args.getString("tag"))) {
				options = getResources().getStringArray(
						R.array.website_title_array);
			} else if ("internet".equals(args.getString("tag"))) {
				options = getResources().getStringArray(
						R.array.internet_title_array);
			} else if ("address".equals(args.getString("tag"))) {
				options = getResources().getStringArray(
						R.array.address_title_array);
			} else if ("jinianri".equals(args.getString("tag"))) {
				options = getResources().getStringArray(
						R.array.special_title_array);
			} else if ("organization".equals(args.getString("tag"))) {
				options = getResources().getStringArray(
						R.array.organization_title_array);
			}
			ad.setItems(options, new EditContactsDialogListener(this, args));
			break;
		case 3:
			ad.setTitle(R.string.self_tag);
			View selfView = inflater.inflate(R.layout.edit_contacts_self, null);
			selfTagEdit = (EditText) selfView.findViewById(R.id.et_self);
			ad.setView(selfView);
			ad.setPositiveButton(R.string.confirm, new EditContactsCopyListener(
					this));
			ad.setNegativeButton(R.string.cancel, new EditContactsNoOpClickListener(
					this));
			break;
		case EditContactsActivity.GROUPSELECT:
			// Set before the group list is known to be non-empty, so opening the dialog marks
			// groups as touched even when it never appears.
			this.groupFlag = true;
			ad.setTitle(R.string.group_select1);

			this.groupMap = ContactUtils.getGroupMap(
					this.getApplicationContext(), 0, (List) null);

			options = ContactUtils.toStringArray(groupMap.keySet().toArray());

			// No groups means a toast and no dialog.
			if (options.length == 0) {
				showToast("没有分组可以选择", Toast.LENGTH_SHORT);
				return;
			}

			checkedGroups = new boolean[options.length];

			// Preticks groups by splitting the button text on commas and matching each part
			// exactly. Example: text "A,B" against options [A, C, B] gives [true, false, true].
			// The "添加分组" placeholder leaves everything unticked.
			String groups = groupButton.getText().toString();

			if (!"添加分组".equals(groups)) {
				String[] gs = groups.split(",");
				for (int i = 0; i < options.length; i++) {
					for (int j = 0; j < gs.length; j++) {
						if (options[i].equals(gs[j])) {
							checkedGroups[i] = true;
						}
					}
				}
			}

			ad.setMultiChoiceItems(options, checkedGroups,
					new EditContactsMultiChoiceListener(this));
			ad.setPositiveButton(R.string.confirm, new GroupSelectClickListener(
					this));
			break;
		case PHOTO:
			ad.setTitle(R.string.add_photo);
			// args must carry "array", the resource id of the option list to show.
			ad.setItems(getResources().getStringArray(args.getInt("array")),
					new EditContactsListener(this));
			break;

		case RUNNING:
			// Not cancelable, so it stays on screen until code elsewhere dismisses it through
			// progressDialog. The early return keeps the empty builder from also showing.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍等...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			return;
		// Confirms turning the contact into a shop; the message warns which fields will be
		// dropped.
		case SHOP:

			ad.setTitle("确定转为企业联系人?");
			ad.setMessage("原生日、籍贯、公司、性别内容将丢失");
			ad.setPositiveButton(R.string.confirm, new ShopSelectListener(this));
			ad.setNegativeButton(R.string.cancel,
					new EditDialogListener(this));
		}
		ad.create().show();
	}

	/**
	 * Reads every row back into contactsInfo and returns it, creating a ContactsInfo for a new
	 * contact. It returns null and posts ERROR_EMAIL as soon as a non-empty invalid email is
	 * found, so callers must treat null as "do not save". itemMap maps row keys to the live lists
	 * inside contactsInfo, so new items are appended directly to them.
	 */
	public final ContactsInfo collectContactsInfo() {
		Map itemMap = new HashMap();

		if (this.contactsInfo == null) {
			this.contactsInfo = new ContactsInfo();
		}

		contactsInfo.setGroupFlag(this.groupFlag);

		itemMap.put("phone", contactsInfo.getPhones());
		itemMap.put("email", contactsInfo.getEmails());
		itemMap.put("internet", contactsInfo.getInternetAccounts());
		itemMap.put("address", contactsInfo.getAddresses());
		itemMap.put("nickname", contactsInfo.getNicknames());
		itemMap.put("jiguan", contactsInfo.getHometowns());
		itemMap.put("description", contactsInfo.getDescriptions());
		itemMap.put("website", contactsInfo.getWebsites());

		ContactsItem nameItem = null;

		// A tagged name field holds the loaded name item, which is updated. Otherwise a new item
		// is created and attached as the contact's name.
		if (nameEdit.getTag() != null) {
			nameItem = (ContactsItem) nameEdit.getTag();
		} else {
			nameItem = new ContactsItem();
			contactsInfo.setNameItem(nameItem);
		}
		nameItem.setData1(nameEdit.getText().toString());

		// Example: "boy" is stored as "男" and "girl" as "女". "shop", or any other value, is stored
		// unchanged.
		if ("boy".equals(gender) || "男".equals(gender)) {
			contactsInfo.getGenderItem().setData1("男");
		} else if ("girl".equals(gender) || "女".equals(gender)) {
			contactsInfo.getGenderItem().setData1("女");
		} else {
			contactsInfo.getGenderItem().setData1(gender);
		}

		// Shop is written as account type 2 and everything else as 1.
		if ("shop".equals(gender)) {
			contactsInfo.setAccountType(2);
		} else {
			contactsInfo.setAccountType(1);
		}

		// The photo tag and update flag are written only when a real photo is set. hasPhoto() is
		// already true inside this branch, so the update flag is always true here.
		if (this.photoView.hasPhoto()) {
			contactsInfo.getPhotoItem().setTag(this.photoView.getPhotoTag());
			contactsInfo.getPhotoItem().setUpdate(this.photoView.hasPhoto());
		}

		// edit_item rows have et_item_value but no btn_item_value; other_item rows have the
		// reverse. Each branch below reads only the field its row layout provides.
		for (int i = 0; i < this.itemContainer.getChildCount(); i++) {

			LinearLayout itemLayout = (LinearLayout) this.itemContainer
					.getChildAt(i);

			Button tagBtn = (Button) itemLayout.findViewById(R.id.btn_item);
			EditText infoEt = (EditText) itemLayout
					.findViewById(R.id.et_item_value);
			Button infoBtn = (Button) itemLayout
					.findViewById(R.id.btn_item_value);
			// The key set by addItemRow or onCreate. This call fails if a row's tag button has no
			// content description.
			String tagStr = tagBtn.getContentDescription().toString();

			ContactsItem ci = null;

			if ("phone".equals(tagStr) || "internet".equals(tagStr)
					|| "address".equals(tagStr) || "nickname".equals(tagStr)
					|| "jiguan".equals(tagStr) || "description".equals(tagStr)
					|| "website".equals(tagStr)) {

				// A row whose text is empty is skipped, so this pass neither creates nor changes
				// its item.
				if (!TextUtils.isEmpty(infoEt.getText())) {
					ci = null;
					// A tag holding a ContactsItem means the row was built from a loaded item,
					// which is then updated in place. An untagged row gets a new item appended to
					// the list stored under its key in itemMap, and kept as the row's tag, so a
					// save refused at a later row does not append it again.
					if (tagBtn.getTag() != null) {
						ci = (ContactsItem) tagBtn.getTag();
					} else {
						ci = new ContactsItem();
						((List) itemMap.get(tagStr)).add(ci);
						tagBtn.setTag(ci);
					}
					ci.setData1(infoEt.getText().toString());
					ci.setMimetype(tagStr);
					ci.setTag(tagBtn.getText().toString());
				}

			} else if ("email".equals(tagStr)) {
				if (!TextUtils.isEmpty(infoEt.getText())) {
					if (!ContactUtils.isValidEmail(infoEt.getText()
							.toString())) {

						// An invalid email aborts the whole collection and returns null, so
						// callers must treat null as "do not save". Rows before this one have
						// already been written into contactsInfo, and tagged with their items.
						handler
								.sendEmptyMessage(EditContactsActivity.ERROR_EMAIL);
						return null;
					}

					ci = null;
					if (tagBtn.getTag() != null) {
						ci = (ContactsItem) tagBtn.getTag();
					} else {
						ci = new ContactsItem();
						((List) itemMap.get(tagStr)).add(ci);
						tagBtn.setTag(ci);
					}
					ci.setData1(infoEt.getText().toString());
					ci.setMimetype(tagStr);
					ci.setTag(tagBtn.getText().toString());

				}
			} else if ("ring".equals(tagStr)) {
				// The ring URI is read from the value button's content description, which the
				// ringtone reply fills. An empty description stores "" as the ring.
				if (!TextUtils.isEmpty(infoBtn.getContentDescription())) {
					this.contactsInfo.getRingItem().setData1(
							infoBtn.getContentDescription().toString());
				} else {
					this.contactsInfo.getRingItem().setData1("");
				}
			} else if ("birthday".equals(tagStr)) {
				// The value button's full text is stored. For a loaded birthday that text can
				// still include the data3 line appended in onCreate.
				this.contactsInfo.getBirthdayItem().setUpdate(lunarChecked);

				this.contactsInfo.getBirthdayItem().setData1(
						infoBtn.getText().toString());
				this.contactsInfo.getBirthdayItem().setTag(
						getString(R.string.birthday));
			} else if ("jinianri".equals(tagStr)) {

				// The "设置纪念日" placeholder means no date was picked, so the row is skipped. A
				// content description of exactly "1" sets the update flag, but only on an already
				// tagged item.
				if (!"设置纪念日".equals(infoBtn.getText())) {
					boolean updateFlag = "1".equals(infoBtn.getContentDescription())
							? true : false;
					ci = null;
					if (tagBtn.getTag() != null) {
						ci = (ContactsItem) tagBtn.getTag();
						ci.setUpdate(updateFlag);
					} else {
						ci = new ContactsItem();
						this.contactsInfo.getAnniversaries().add(ci);
						tagBtn.setTag(ci);
					}
					ci.setData1(infoBtn.getText().toString());

					// data1 receives the chosen date and data3 receives the anniversary's label
					// from the tag button.
					ci.setData3(tagBtn.getText().toString());
				}
			} else if ("about_contact".equals(tagStr)) {
				// Kept only when the edit text holds a contact id in its content description. That
				// id goes to data2, the typed relation to data1 and the picked contact's name (the
				// tag button text) to data3.
				if (!TextUtils.isEmpty(infoEt.getContentDescription())) {
					ci = null;
					if (tagBtn.getTag() != null) {
						ci = (ContactsItem) tagBtn.getTag();
					} else {
						ci = new ContactsItem();
						this.contactsInfo.getAboutContacts().add(ci);
						tagBtn.setTag(ci);
					}
					ci.setData3(tagBtn.getText().toString());
					ci.setData2(infoEt.getContentDescription().toString());
					ci.setData1(infoEt.getText().toString());
				}
			} else if ("organization".equals(tagStr)) {
				// Skipped only when both the company field and the title field are empty. The
				// title is stored in data4.
				EditText tradeEt = (EditText) itemLayout
						.findViewById(R.id.et_trade);
				if (TextUtils.isEmpty(infoEt.getText())
						&& TextUtils.isEmpty(tradeEt.getText())) {

				} else {
					ci = null;
					if (tagBtn.getTag() != null) {
						ci = (ContactsItem) tagBtn.getTag();
					} else {
						ci = new ContactsItem();
						this.contactsInfo.getOrganizations().add(ci);
						tagBtn.setTag(ci);
					}
					ci.setData1(infoEt.getText().toString());
					ci.setTag(tagBtn.getText().toString());
					ci.setData4(tradeEt.getText().toString());
				}
			} else if ("group".equals(tagStr)) {
				// Groups are collected only for a new contact, and only when the value button's
				// description holds ids. Names and ids are split in parallel, so index j pairs
				// them. Example: "A,B" and "3,7" map A to id 3 and B to id 7. A name already in
				// the map is left as it is.
				if (!this.editMode
						&& !TextUtils.isEmpty(infoBtn.getContentDescription())) {
					String groupNames = infoBtn.getText().toString();
					String groupIds = infoBtn.getContentDescription()
							.toString();

					String[] groupNameArray = groupNames.split(",");
					String[] groupIdsArray = groupIds.split(",");

					for (int j = 0; j < groupNameArray.length; j++) {
						if (this.contactsInfo.getGroups().get(groupNameArray[j]) == null) {
							ci = new ContactsItem();
							ci.setData1(groupIdsArray[j]);
							ci.setUpdate(true);
							this.contactsInfo.getGroups().put(
									groupNameArray[j], ci);
						}
					}
				}
			}
		}

		return this.contactsInfo;
	}

	/**
	 * Builds one row for a display title and an optional loaded item, then inserts it at
	 * ContactUtils.getInsertIndex. Ring, group, birthday and anniversary rows use other_item with
	 * a value button; organization uses its own layout; every other title uses edit_item. A null
	 * ci gives a blank row whose label comes from ContactUtils.getItemTitle. A loaded ci becomes
	 * the tag button's tag, so collection updates it in place.
	 */
	public final void addItemRow(String title, ContactsItem ci) {

		EditText et = null;

		LinearLayout layoutParent = null;

		ImageView ivDeleted = null;

		Button tagBtn = null;

		// Titles are compared with resource strings, so callers must pass exactly these strings;
		// "Email" is matched as a literal further down.
		if (this.getString(R.string.ring).equals(title)
				|| this.getString(R.string.group).equals(title)
				|| this.getString(R.string.birthday).equals(title)
				|| this.getString(R.string.jinianri).equals(title)) {

			layoutParent = (LinearLayout) inflater.inflate(R.layout.other_item,
					null);
			LinearLayout ll = (LinearLayout) layoutParent
					.findViewById(R.id.ll_other);

			tagBtn = (Button) layoutParent.findViewById(R.id.btn_item);
			Button tagBtnValue = (Button) layoutParent
					.findViewById(R.id.btn_item_value);
			ivDeleted = (ImageView) layoutParent.findViewById(R.id.iv_delete);

			layoutParent.findViewById(R.id.view_flag).setBackgroundDrawable(
					ContactUtils
							.getDrawable(appContext, "list_divider"));

			layoutParent.setBackgroundDrawable(ContactUtils.getDrawable(
					appContext, "edit_item_selector"));

			tagBtnValue.setTextColor(appContext.getResources()
					.getColorStateList(
							ContactUtils.getColorId(appContext,
									"black_text_return", 2)));

			tagBtn.setBackgroundDrawable(ContactUtils.getDrawable(
					appContext, "edit_item_selector"));
			tagBtn.setTextColor(appContext.getResources().getColorStateList(
					ContactUtils.getColorId(appContext,
							"green_text_return", 2)));

			ivDeleted.setImageDrawable(ContactUtils.getDrawable(appContext,
					"edit_deleted_selector"));

			if (this.getString(R.string.ring).equals(title)) {
				ivDeleted.setImageDrawable(ContactUtils.getDrawable(appContext,
						"item_arrow_selector"));
				tagBtnValue.setText(R.string.default_ringtone);

				// ringButton, groupButton and anniversaryButton point at the newest row of their
				// kind. Later dialog and activity replies write into that row.
				this.ringButton = tagBtnValue;
				ll.setOnClickListener(new RingtoneClickListener(this));
			} else if (this.getString(R.string.group).equals(title)) {
				ivDeleted.setImageDrawable(ContactUtils.getDrawable(appContext,
						"item_arrow_selector"));
				tagBtnValue.setText("添加分组");

				this.groupButton = tagBtnValue;
				ll.setOnClickListener(new EditContactsClickListener(this));

			} else if (this.getString(R.string.birthday).equals(title)) {

				ivDeleted.setImageDrawable(ContactUtils.getDrawable(appContext,
						"edit_deleted_selector"));
				tagBtnValue.setText("设置生日");
				// The birthday container keeps its value button as its tag.
				ll.setTag(tagBtnValue);
				// Adding the birthday row clears any delete mark on the contact's birthday item.
				if (this.contactsInfo != null
						&& this.contactsInfo.getBirthdayItem().isDelete()) {
					this.contactsInfo.getBirthdayItem().setDelete(false);
				}
				ll.setOnClickListener(new FlaggedDatePickerClickListener(this));
				ivDeleted.setOnClickListener(new ClearItemListener(this));
			} else if (this.getString(R.string.jinianri).equals(title)) {
				tagBtnValue.setText("设置纪念日");
				tagBtn.setDuplicateParentStateEnabled(false);

				// The tag button opens a description dialog and the value button opens a date
				// picker. anniversaryButton is also the target of the request-8 reply.
				tagBtn.setOnClickListener(new DescriptionDialogListener(this));

				anniversaryButton = tagBtnValue;
				tagBtnValue.setOnClickListener(new DatePickerClickListener(
						this));
				ivDeleted.setOnClickListener(new ClearItemRowListener(this));

			}

			// Focus moves to the new row's value button.
			tagBtnValue.setFocusable(true);
			tagBtnValue.setFocusableInTouchMode(true);
			tagBtnValue.requestFocus();
			// A null tag means collection will create a new item for this row.
			tagBtn.setTag(ci);
			// For a loaded item the value text comes from data1, the value description from data2
			// and the label from the item's tag. For the group row built in onCreate that
			// description is the id list.
			if (ci != null) {
				tagBtnValue.setText(ci.getData1());
				tagBtnValue.setContentDescription(ci.getData2());
				tagBtn.setText(ci.getTag());
			}
		} else {
			if (this.getString(R.string.organization).equals(title)) {
				layoutParent = (LinearLayout) inflater.inflate(
						R.layout.edit_organization_item, null);

				layoutParent.findViewById(R.id.view_flag).setBackgroundDrawable(
						ContactUtils
								.getDrawable(appContext, "list_divider"));

				ivDeleted = (ImageView) layoutParent.findViewById(R.id.iv_delete);
				ivDeleted.setImageDrawable(ContactUtils.getDrawable(appContext,
						"edit_deleted_selector"));
				EditText trade = (EditText) layoutParent.findViewById(R.id.et_trade);
				trade.setHint("请输入职位");
				// The title field's watcher is attached only when there is a loaded item for it to
				// write to.
				if (ci != null) {
					trade.setText(ci.getData4());
					trade.addTextChangedListener(new ContactItemTextWatcher(ci));
				}

				ivDeleted.setOnClickListener(new RemoveRowListener(this));
			} else {
				layoutParent = (LinearLayout) inflater.inflate(
						R.layout.edit_item, null);

				layoutParent.findViewById(R.id.view_flag).setBackgroundDrawable(
						ContactUtils
								.getDrawable(appContext, "list_divider"));

				ivDeleted = (ImageView) layoutParent.findViewById(R.id.iv_delete);
				ivDeleted.setImageDrawable(ContactUtils.getDrawable(appContext,
						"edit_deleted_selector"));
				ivDeleted
						.setOnClickListener(new RemoveNestedRowListener(this));
			}

			tagBtn = (Button) layoutParent.findViewById(R.id.btn_item);

			tagBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContactUtils.getDrawable(appContext, "item_right_selector"),
					null);

			tagBtn.setBackgroundDrawable(ContactUtils.getDrawable(appContext,
					"edit_item_selector"));
			tagBtn.setTextColor(appContext.getResources().getColorStateList(
					ContactUtils.getColorId(appContext, "green_text_return", 2)));

			et = (EditText) layoutParent.findViewById(R.id.et_item_value);

			tagBtn.setTag(ci);

			// A blank row takes focus for typing. A loaded row gets its text plus a watcher bound
			// to its item.
			if (ci == null) {
				et.setFocusable(true);
				et.setFocusableInTouchMode(true);
				et.requestFocus();
			} else {
				tagBtn.setText(ci.getTag());
				et.setText(ci.getData1());
				et.addTextChangedListener(new ContactItemTextWatcher(ci));
			}
		}

		// Maps the display title to the key that collectContactsInfo, getItemHint and
		// getInsertIndex dispatch on. A title matching none of these leaves the content
		// description unset.
		if (this.getString(R.string.phone2).equals(title)) {
			tagBtn.setContentDescription("phone");
		} else if ("Email".equals(title)) {
			tagBtn.setContentDescription("email");
		} else if (this.getString(R.string.website).equals(title)) {
			tagBtn.setContentDescription("website");
		} else if (this.getString(R.string.internet_account).equals(
				title)) {
			tagBtn.setContentDescription("internet");
		} else if (this.getString(R.string.dizhi).equals(title)) {
			tagBtn.setContentDescription("address");
		} else if (this.getString(R.string.nickname).equals(title)) {
			tagBtn.setContentDescription("nickname");
		} else if (this.getString(R.string.birthday).equals(title)) {
			tagBtn.setContentDescription("birthday");
		} else if (this.getString(R.string.jiguan).equals(title)) {
			tagBtn.setContentDescription("jiguan");
		} else if (this.getString(R.string.jinianri).equals(title)) {
			tagBtn.setContentDescription("jinianri");
		} else if (this.getString(R.string.organization).equals(title)) {
			tagBtn.setContentDescription("organization");
		} else if (this.getString(R.string.description).equals(title)) {
			tagBtn.setContentDescription("description");
		} else if (this.getString(R.string.item_contacts)
				.equals(title)) {
			tagBtn.setContentDescription("about_contact");
		} else if (this.getString(R.string.group).equals(title)) {
			tagBtn.setContentDescription("group");
		} else if (this.getString(R.string.ring).equals(title)) {
			tagBtn.setContentDescription("ring");
		}

		if (et != null) {
			et.setHint(ContactUtils.getItemHint(tagBtn.getContentDescription()
					.toString()));

			ContactUtils.getItemHint(title);
		}

		// Phone rows get the numeric input type, the same as the default phone row built in
		// onCreate.
		if ("phone".equals(tagBtn.getContentDescription())) {
			EditText etValue = (EditText) layoutParent
					.findViewById(R.id.et_item_value);
			etValue.setInputType(3);
		}

		// Restores the linked contact's id onto the edit text, where collection reads it. Clicking
		// the label opens the contact picker.
		if ("about_contact".equals(tagBtn.getContentDescription())) {
			if (ci != null) {
				et.setContentDescription(ci.getData2());
			}
			ivDeleted
					.setImageDrawable(ContactUtils.getDrawable(appContext,
							"edit_deleted_selector"));
			tagBtn.setOnClickListener(new PickContactsListener(this));
		}

		if ("description".equals(tagBtn.getContentDescription())) {
			tagBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// These keys keep a fixed label with no label-choice dialog, and description labels are
		// not clickable at all. Every other key gets TagDialogListener; for anniversary rows this
		// replaces the listener set earlier, since a view keeps one click listener.
		if ("ring".equals(tagBtn.getContentDescription())
				|| "birthday".equals(tagBtn.getContentDescription())
				|| "nickname".equals(tagBtn.getContentDescription())
				|| "description".equals(tagBtn.getContentDescription())
				|| "about_contact".equals(tagBtn.getContentDescription())
				|| "group".equals(tagBtn.getContentDescription())
				|| "jiguan".equals(tagBtn.getContentDescription())) {

			if ("description".equals(tagBtn.getContentDescription())) {

				tagBtn.setClickable(false);
			}

		} else {
			tagBtn.setOnClickListener(new TagDialogListener(this));
		}

		// A blank row's label is picked by ContactUtils from its key and the rows already in the
		// container.
		if (ci == null) {
			tagBtn
					.setText(ContactUtils.getItemTitle(tagBtn
							.getContentDescription().toString(),
							itemContainer));
		}

		this.itemContainer.addView(layoutParent, ContactUtils.getInsertIndex(
				itemContainer, tagBtn.getContentDescription().toString()));
	}

	/**
	 * collectContactsInfo reports an invalid email by sending ERROR_EMAIL to this handler.
	 */
	Handler handler = new EditContactsHandler(this);

	public final static int ERROR_EMAIL = 130;
	/**
	 * Request codes for onActivityResult. The contact-pick reply uses 3025 and photo crop or
	 * gallery pick uses 3021; the camera (3023), the ringtone picker (3024) and the anniversary
	 * contact pick (8) appear as literals.
	 */
	private static final int PICK_PHONE_REPLY = 3025;
	private static final int PHOTO_CROP_REPLY = 3021;

	// Opens the system ringtone picker, preselecting the current ringtone
	static void startRingtonePicker(EditContactsActivity activity) {
		Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
		intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
		intent.putExtra("android.intent.extra.ringtone.TYPE", 1);
		intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", false);
		// A null ringtoneUri preselects the default ringtone. The reply is handled under request
		// code 3024.
		intent.putExtra("android.intent.extra.ringtone.EXISTING_URI",
				activity.ringtoneUri != null ? Uri.parse(activity.ringtoneUri)
						: RingtoneManager.getDefaultUri(1));
		activity.startActivityForResult(intent, 3024);
	}

	/**
	 * Only RESULT_OK replies are handled; a cancelled reply leaves every field and row as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Only the first picked entry is used. The name goes on anniversaryButton and the id
			// on the edit text in that button's parent.
			case 8: {
				ArrayList<String> idList = data
						.getStringArrayListExtra("idList");
				ArrayList<String> nameList = data
						.getStringArrayListExtra("nameList");

				this.anniversaryButton.setText(nameList.get(0));

				View parent = (View) this.anniversaryButton.getParent();
				EditText et = (EditText) parent
						.findViewById(R.id.et_item_value);
				et.setContentDescription(idList.get(0));
				break;
			}

			// The "data" bitmap becomes the photo. pickPhoto also uses this request code, so a
			// gallery pick arrives here without a separate crop step.
			case PHOTO_CROP_REPLY:
				Bitmap bmp = (Bitmap) data.getParcelableExtra("data");
				this.photoView.setPhoto(bmp);
				break;
			// Hands the captured file written by takePhoto to a crop intent whose reply returns as
			// PHOTO_CROP_REPLY. Any exception while building or starting it shows a toast instead.
			case 3023:
				File f = photoFile;
				try {
					Intent cropimage = ContactUtils.createCropIntent(Uri
							.fromFile(f));
					startActivityForResult(cropimage, PHOTO_CROP_REPLY);
				} catch (Exception e) {
					Toast.makeText(this, R.string.photoPickerNotFoundText,
							Toast.LENGTH_LONG).show();
				}
				break;

			case 3024:
				Uri pickerUri = (Uri) data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// An empty pick or the default ringtone resolves to null. The button then shows
				// the default text with an empty description, which collection stores as "".
				if (pickerUri != null && !RingtoneManager.isDefault(pickerUri)) {
					ringtoneUri = pickerUri.toString();
				} else {
					ringtoneUri = null;
				}

				if (ringtoneUri == null) {
					ringButton.setText(getString(R.string.default_ringtone));
					ringButton.setTextColor(Color.BLACK);
					ringButton.setContentDescription("");
				} else {
					Uri uri = Uri.parse(ringtoneUri);
					Ringtone r = RingtoneManager.getRingtone(this, uri);
					ringButton.setTextColor(Color.BLACK);
					ringButton.setContentDescription(uri.toString());
					// If the URI resolves to no Ringtone, the button keeps its previous text but
					// its description still carries the new URI.
					if (r != null) {
						ringButton.setText(r.getTitle(this));
					}
				}
				break;
			// Builds a new about_contact row from the first picked contact. Its name goes on the
			// label and its id on the edit text's description, which is what collectContactsInfo
			// requires.
			case PICK_PHONE_REPLY: {
				ArrayList<String> ids = data.getStringArrayListExtra("idList");
				ArrayList<String> names = data
						.getStringArrayListExtra("nameList");

				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.edit_item, null);
				ImageView ivDeleted = (ImageView) layout
						.findViewById(R.id.iv_delete);

				// flagView is repointed at this row's divider, so the next onResume styles this
				// divider rather than the header one.
				this.flagView = layout.findViewById(R.id.view_flag);
				this.flagView.setBackgroundDrawable(ContactUtils
						.getDrawable(appContext, "list_divider"));

				ivDeleted.setOnClickListener(new RemoveItemClickListener(this));

				Button btn = (Button) layout.findViewById(R.id.btn_item);
				btn.setOnClickListener(new ContactPickClickListener(this));

				ivDeleted.setImageDrawable(ContactUtils.getDrawable(appContext,
						"edit_deleted_selector"));
				btn.setBackgroundDrawable(ContactUtils.getDrawable(appContext,
						"edit_item_selector"));
				btn.setCompoundDrawablesWithIntrinsicBounds(null, null,
						ContactUtils.getDrawable(appContext,
								"item_right_selector"), null);
				btn.setTextColor(appContext.getResources().getColorStateList(
						ContactUtils.getColorId(appContext,
								"green_text_return", 2)));

				btn.setText(names.get(0));
				btn.setContentDescription("about_contact");

				EditText et = (EditText) layout
						.findViewById(R.id.et_item_value);
				et.setContentDescription(ids.get(0));
				et.setHint("在此输入关系，如同事、同学");

				et.setFocusable(true);
				et.setFocusableInTouchMode(true);
				et.requestFocus();

				this.itemContainer.addView(layout, ContactUtils
						.getInsertIndex(itemContainer, btn
								.getContentDescription().toString()));
				break;
			}
			}

		}
	}

	/**
	 * Creates the camera folder, picks a fresh file name and starts the camera intent with request
	 * 3023. If no activity handles it, a toast is shown and photoFile still refers to the new
	 * name.
	 */
	protected final void takePhoto() {
		try {
			cameraDir.mkdirs();
			photoFile = new File(cameraDir, ContactUtils.newPhotoFileName());
			Intent intent = ContactUtils.createCameraIntent(photoFile);
			startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, R.string.photoPickerNotFoundText,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A gallery pick uses the crop reply code, so its bitmap is handled by the same branch as a
	 * crop. If no picker exists, a toast is shown.
	 */
	protected final void pickPhoto() {
		try {
			Intent intent = ContactUtils.createPickIntent();
			startActivityForResult(intent, PHOTO_CROP_REPLY);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, R.string.photoPickerNotFoundText1,
					Toast.LENGTH_LONG).show();
		}
	}

}
