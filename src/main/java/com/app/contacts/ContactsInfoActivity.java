/*
 * Shows one contact's details on a scrolling screen and offers actions on it. onCreate takes the
 * contact id from the last segment of the launch URI's path or from an "id" extra, or builds the
 * contact from a serialized backup bean. loadContact then fills each section layout from the
 * shared contactsInfo field, inflating one row per item with drawables and colors taken from the
 * skin context. Row listeners start calls, messages, mail, browsing, maps or another instance of
 * this activity. Toolbar icons and the options menu act on contactsInfo and contactId, and a
 * successful edit result clears the sections and runs loadContact again.
 */
package com.app.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.contact.model.ContactsInfo;
import com.talbenia.contact.model.ContactsItem;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.ContactsBackupUtil;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;
import com.talbenia.contacts.model.ContactsBackBean;

import java.util.List;
import java.util.Set;

public class ContactsInfoActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Created in onCreate and used for every row loadContact inflates and for the shortcut
	 * dialog's view.
	 */
	private LayoutInflater inflater = null;

	private LinearLayout rootLayout = null;

	private LinearLayout phoneLayout = null;

	private LinearLayout emailLayout = null;

	private LinearLayout websiteLayout = null;

	private LinearLayout internetLayout = null;

	private LinearLayout addressLayout = null;

	private LinearLayout infosLayout = null;

	private LinearLayout organizationLayout = null;

	private LinearLayout descriptionLayout = null;

	private LinearLayout aboutContactLayout = null;

	private LinearLayout ringLayout = null;

	private LinearLayout groupLayout = null;

	private GlobalProperties properties = null;

	private ImageView starredIcon = null;

	private ImageView headIcon = null;

	private ImageView sexIcon = null;

	private ImageView editIcon = null;

	private ImageView deleteIcon = null;

	private TextView nameText = null;

	/**
	 * Contact being displayed, shared by loadContact, the menus and the click handlers.
	 * loadContact calls ContactUtils.loadContactsInfo only while this is null, so a bean-built
	 * value is kept and resetting it to null forces a reload.
	 */
	ContactsInfo contactsInfo = null;

	/**
	 * Assigned only by the 120 case of showActionDialog.
	 */
	private ProgressDialog progressDialog = null;

	private ImageView shareIcon = null;

	private TextView addTitleView = null;

	private View flagView = null;

	private ScrollView scrollView = null;

	private RelativeLayout rootRelativeLayout = null;
	/**
	 * true when the contact is shown from a backup bean
	 * */
	private boolean fromBean = false;
	/**
	 * Backup entry read from the "bean" extra; fromBean turns true only when ContactsBackupUtil
	 * converts it to a non-null contactsInfo.
	 */
	private ContactsBackBean bean;
	/**
	 * Id passed to loadContact and used by the star, dial-menu and reload paths. It stays empty
	 * when neither the URI nor the "id" extra supplies one, and is replaced by the id returned
	 * from the edit screen.
	 */
	String contactId = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contactsinfo_activity);
		Uri uri = this.getIntent().getData();
		String uriPath = null;
		if (uri != null) {
			uriPath = uri.getPath();
		}

		// Only a non-empty last path segment is used. For a path ending in /people/42 the segment
		// "42" is parsed and passed to ContactUtils.getContactId, whose result becomes contactId;
		// a non-numeric segment is caught and leaves contactId empty.
		if (uriPath != null
				&& !TextUtils.isEmpty(uriPath.substring(uriPath
						.lastIndexOf("/") + 1))) {

			try {
				int id = Integer.parseInt(uriPath.substring(uriPath
						.lastIndexOf("/") + 1));
				contactId = ContactUtils.getContactId(this, id);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		} else {
			// Reached when there is no data URI or the path ends in a slash.
			contactId = this.getIntent().getStringExtra("id");
		}
		// The bean extra is checked even when an id was found, so a convertible bean overrides the
		// id-based lookup inside loadContact.
		if (this.getIntent().getExtras() != null) {
			bean = (ContactsBackBean) this.getIntent().getSerializableExtra(
					"bean");
			if (bean != null) {
				contactsInfo = ContactsBackupUtil.toContactsInfo(this, bean);
				if (contactsInfo != null) {
					fromBean = true;
				}
			}
		}
		// The cast requires the application object to be a GlobalProperties.
		properties = ((GlobalProperties) getApplication());
		inflater = LayoutInflater.from(this);
		rootRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root);
		starredIcon = (ImageView) findViewById(R.id.iv_starred);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		emailLayout = (LinearLayout) findViewById(R.id.ll_email);
		websiteLayout = (LinearLayout) findViewById(R.id.ll_website);
		internetLayout = (LinearLayout) findViewById(R.id.ll_internet);
		addressLayout = (LinearLayout) findViewById(R.id.ll_address);
		infosLayout = (LinearLayout) findViewById(R.id.ll_infos);
		organizationLayout = (LinearLayout) findViewById(R.id.ll_organization);
		descriptionLayout = (LinearLayout) findViewById(R.id.ll_description);
		aboutContactLayout = (LinearLayout) findViewById(R.id.ll_about_contact);
		ringLayout = (LinearLayout) findViewById(R.id.ll_ring);
		groupLayout = (LinearLayout) findViewById(R.id.ll_group);

		sexIcon = (ImageView) findViewById(R.id.iv_sex);
		headIcon = (ImageView) findViewById(R.id.iv_head);
		nameText = (TextView) findViewById(R.id.tv_name);
		editIcon = (ImageView) findViewById(R.id.iv_edit);
		scrollView = (ScrollView) findViewById(R.id.sv_view);
		deleteIcon = (ImageView) findViewById(R.id.iv_delete);
		shareIcon = (ImageView) findViewById(R.id.iv_share);
		addTitleView = (TextView) findViewById(R.id.btn_add_title);
		flagView = findViewById(R.id.view_info_flag);

		// A single listener, this activity, serves all four toolbar icons; onClick tells them
		// apart by identity.
		editIcon.setOnClickListener(this);
		starredIcon.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);

		// In backup mode delete and share are removed from the layout and the star ignores taps;
		// onResume and onClick also turn the edit icon into a restore button.
		if (fromBean) {
			deleteIcon.setVisibility(View.GONE);
			shareIcon.setVisibility(View.GONE);
			starredIcon.setClickable(false);
		} else {
			deleteIcon.setVisibility(View.VISIBLE);
			shareIcon.setVisibility(View.VISIBLE);
			starredIcon.setClickable(true);
		}
		// The view event is logged only after the contact has been drawn.
		loadContact(contactId);
		UserLog.submitLog(this, UserLogEnum.LOG009);

	}

	/**
	 * Load contact information.
	 * 
	 * @param id
	 *            the contact id
	 */
	private void loadContact(String id) {
		// Every drawable and color below is looked up by name in this skin context, so the rows
		// follow the current skin. If contactsInfo was already built from a backup bean, the id
		// argument is not used.
		Context mContext = ContactUtils.getSkinContext(getApplicationContext());
		if (contactsInfo == null) {
			contactsInfo = ContactUtils.loadContactsInfo(id, ContactsInfoActivity.this);
		}

		// Empty name data falls back to a fixed literal.
		if (TextUtils.isEmpty(contactsInfo.getNameItem().getData1())) {
			nameText.setText("未知姓名");
		} else {
			nameText.setText(contactsInfo.getNameItem().getData1());
		}
		// The gender item's data1 picks the badge and the default head image. The first literal
		// gives info_boy_1 and info_man, the second gives info_girl_1 and info_wowen, and any
		// other value keeps the badge's space (INVISIBLE) and uses info_man.
		if ("男".equals(contactsInfo.getGenderItem().getData1())) {
			sexIcon.setVisibility(View.VISIBLE);
			sexIcon.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
					"info_boy_1"));
			headIcon.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "info_man"));
		} else if ("女".equals(contactsInfo.getGenderItem().getData1())) {
			sexIcon.setVisibility(View.VISIBLE);
			sexIcon.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
					"info_girl_1"));
			headIcon.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "info_wowen"));
		} else {
			headIcon.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "info_man"));
			sexIcon.setVisibility(View.INVISIBLE);
		}

		// Later assignments override earlier ones: a contact type of 1 replaces the gender head
		// with info_shop, and a stored photo replaces both.
		if (contactsInfo.getContactType() == 1) {
			headIcon.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "info_shop"));
		}

		if (contactsInfo.getPhotoItem().getPhoto() != null) {
			headIcon.setImageBitmap(contactsInfo.getPhotoItem().getPhoto());
		}
		// The tag mirrors the starred state as Integer 0 or 1, and onClick reads it back to decide
		// whether to add or remove the star.
		if (contactsInfo.getStarred() == 0) {
			starredIcon.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "starre"));
			starredIcon.setTag(0);
		} else {
			starredIcon.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "starred"));
			starredIcon.setTag(1);
		}
		// Holds the divider of the most recently built row. After a section, the divider of its
		// last row is hidden so no line sits under the final entry; if a section is empty, the
		// check hides the previous section's last divider again, which changes nothing.
		View splitView = null;

		/** Phone number. */
		int phoneFlag = 0;
		// Each phone row calls the number on tap, opens a message composer from its side icon and
		// offers the share_array choices on long press. The section header line and the layout are
		// made visible only on the first item, so with no phones the section keeps its layout
		// visibility.
		for (ContactsItem cii : contactsInfo.getPhones()) {
			View view = inflater.inflate(R.layout.contacts_info_item, null);
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView valueText = (TextView) view.findViewById(R.id.tv_value);
			ImageView iv_function = (ImageView) view
					.findViewById(R.id.iv_function);

			// The background selector gives pressed feedback on rows that have listeners; the
			// display-only sections below skip it.
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					ContactUtils.getSkinResId(mContext,
							"item_selector", 1)));
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));

			// Keeps the message icon from taking on the row's pressed state, because it has its
			// own click action.
			iv_function.setDuplicateParentStateEnabled(false);
			iv_function
					.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
							"sim_msg_selector"));

			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			if (phoneFlag == 0) {
				// The header line is looked up in the static rootLayout, not in the inflated row.
				View phoneView = rootLayout.findViewById(R.id.view_phone);
				phoneView
						.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
								"info_line"));
				phoneView.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.VISIBLE);
			}
			phoneFlag++;
			// The number is stored as a tag on both the icon and the row, and each listener reads
			// the tag back instead of capturing cii.
			iv_function.setTag(cii.getData1());
			iv_function.setVisibility(View.VISIBLE);
			iv_function.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					String numberStr = "" + view.getTag();
					// Opens an SMS composer by MIME type, with the number in the "address" extra.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setType("vnd.android-dir/mms-sms");
					intent.putExtra("address", numberStr);
					startActivity(intent);
				}
			});

			view.setTag(cii.getData1());
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clicked) {
					String number = "" + clicked.getTag();
					// ACTION_CALL places the call directly rather than opening the dialer, which
					// requires the CALL_PHONE permission.
					startActivity(new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + number)));
				}
			});

			view.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(final View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ContactsInfoActivity.this);
					String[] items = getResources().getStringArray(
							R.array.share_array);
					builder.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Choice 0 passes the number to ContactUtils.sendMessage, choice 1 to
							// ContactUtils.shareText; any other index only dismisses the dialog.
							String valueString = "" + v.getTag();
							switch (which) {
							case 0:
								ContactUtils
										.sendMessage(ContactsInfoActivity.this, "",
												valueString);
								break;
							case 1:
								ContactUtils
										.shareText(ContactsInfoActivity.this, "",
												valueString);
								break;
							}
							dialog.dismiss();
						}
					});
					builder.create().show();
					// Returning true consumes the long press so that the row's click listener does
					// not also fire.
					return true;
				}
			});

			titleText.setText(cii.getTag());
			valueText.setText(cii.getData1());
			// data2 picks the icon: "1" gives home_phone_selector, "4" gives fax_phone_selector,
			// and any other value, including null, gives mobile_phone_selector.
			if ("1".equals(cii.getData2())) {
				iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
						mContext, "home_phone_selector"));

			} else if ("4".equals(cii.getData2())) {
				iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
						mContext, "fax_phone_selector"));

			} else {
				iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
						mContext, "mobile_phone_selector"));

			}
			phoneLayout.addView(view);

		}
		if (splitView != null) {
			splitView.setVisibility(View.GONE);
		}
		int emailFlag = 0;
		// Email rows send an ACTION_SEND intent with the address as the single entry of
		// EXTRA_EMAIL; the arrow side icon is always shown.
		for (ContactsItem cii : contactsInfo.getEmails()) {
			View view = inflater.inflate(R.layout.contacts_info_item, null);
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView valueText = (TextView) view.findViewById(R.id.tv_value);
			ImageView iv_function = (ImageView) view
					.findViewById(R.id.iv_function);
			iv_function.setVisibility(View.VISIBLE);
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					ContactUtils.getSkinResId(mContext,
							"item_selector", 1)));
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			iv_function.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "item_arrow_selector"));
			view.setTag(cii.getData1());
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clicked) {
					String valueString = clicked.getTag() + "";
					Intent email = new Intent(Intent.ACTION_SEND);
					email.setType("plain/text");
					email.putExtra(Intent.EXTRA_EMAIL, new String[] { valueString });
					ContactsInfoActivity.this.startActivity(email);

				}
			});

			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			if (emailFlag == 0) {
				View emailView = rootLayout.findViewById(R.id.view_email);
				emailView
						.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
								"info_line"));
				emailView.setVisibility(View.VISIBLE);
				emailLayout.setVisibility(View.VISIBLE);
			}
			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "email_selector"));
			titleText.setText(cii.getTag());
			valueText.setText(cii.getData1());
			emailLayout.addView(view);

			emailFlag++;
		}
		if (splitView != null) {
			splitView.setVisibility(View.GONE);
		}
		int websiteFlag = 0;
		for (ContactsItem cii : contactsInfo.getWebsites()) {
			View view = inflater.inflate(R.layout.contacts_info_item, null);
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView valueText = (TextView) view.findViewById(R.id.tv_value);
			ImageView iv_function = (ImageView) view
					.findViewById(R.id.iv_function);
			iv_function.setVisibility(View.VISIBLE);
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					ContactUtils.getSkinResId(mContext,
							"item_selector", 1)));
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			iv_function.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "item_arrow_selector"));
			view.setTag(cii.getData1());
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clicked) {
					String valueString = clicked.getTag() + "";
					if (Uri.parse(valueString).getScheme() == null) {
						valueString = "http://" + valueString;
					}
					Intent intent = new Intent();
					intent.setData(Uri.parse(valueString));
					intent.setAction(Intent.ACTION_VIEW);
					ContactsInfoActivity.this.startActivity(intent);
				}
			});
			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			if (websiteFlag == 0) {
				View websiteView = rootLayout.findViewById(R.id.view_website);
				websiteView
						.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
								"info_line"));
				websiteView.setVisibility(View.VISIBLE);
				websiteLayout.setVisibility(View.VISIBLE);
			}
			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "internet_selector"));

			titleText.setText(cii.getTag());
			valueText.setText(cii.getData1());
			websiteLayout.addView(view);

			websiteFlag++;
		}
		if (splitView != null) {
			splitView.setVisibility(View.GONE);
		}

		int internetFlag = 0;
		// Internet account rows are display only: no background selector and no listener, and the
		// side icon keeps its layout visibility.
		for (ContactsItem cii : contactsInfo.getInternetAccounts()) {
			View view = inflater.inflate(R.layout.contacts_info_item, null);
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView valueText = (TextView) view.findViewById(R.id.tv_value);
			ImageView iv_function = (ImageView) view
					.findViewById(R.id.iv_function);
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			if (internetFlag == 0) {
				View websiteView = rootLayout.findViewById(R.id.view_internet);
				websiteView
						.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
								"info_line"));
				websiteView.setVisibility(View.VISIBLE);
				internetLayout.setVisibility(View.VISIBLE);
			}
			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
					"internet"));

			titleText.setText(cii.getTag());
			valueText.setText(cii.getData1());
			internetLayout.addView(view);

			internetFlag++;
		}

		if (splitView != null) {
			splitView.setVisibility(View.GONE);
		}

		int addressFlag = 0;
		// Address rows carry the address text as their tag, and a tap is handled by a
		// MapClickListener built with this activity.
		for (ContactsItem cii : contactsInfo.getAddresses()) {
			View view = inflater.inflate(R.layout.contacts_info_item, null);
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView valueText = (TextView) view.findViewById(R.id.tv_value);
			ImageView iv_function = (ImageView) view
					.findViewById(R.id.iv_function);
			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));

			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					ContactUtils.getSkinResId(mContext,
							"item_selector", 1)));
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			iv_function.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "item_arrow_selector"));
			iv_function.setVisibility(View.VISIBLE);
			if (addressFlag == 0) {
				View websiteView = rootLayout.findViewById(R.id.view_address);
				websiteView
						.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
								"info_line"));
				websiteView.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.VISIBLE);
			}
			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "address_selector"));
			view.setTag(cii.getData1());
			view.setOnClickListener(new MapClickListener(ContactsInfoActivity.this));

			titleText.setText(cii.getTag());
			valueText.setText(cii.getData1());
			addressLayout.addView(view);

			addressFlag++;
		}
		if (splitView != null) {
			splitView.setVisibility(View.GONE);
		}
		int info1Flag = 0;
		// Nicknames and hometowns share infosLayout and its header. Each loop has its own
		// first-item flag, so the header is set up again on the first hometown. The last-divider
		// check for this group runs only after the anniversaries.
		for (ContactsItem cii : contactsInfo.getNicknames()) {
			View view = inflater.inflate(R.layout.contacts_info_item, null);
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView valueText = (TextView) view.findViewById(R.id.tv_value);
			ImageView iv_function = (ImageView) view
					.findViewById(R.id.iv_function);
			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "heart_shaped"));
			if (info1Flag == 0) {
				View websiteView = rootLayout.findViewById(R.id.view_infos);
				websiteView
						.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
								"info_line"));
				websiteView.setVisibility(View.VISIBLE);
				infosLayout.setVisibility(View.VISIBLE);
			}
			titleText.setText(cii.getTag());
			valueText.setText(cii.getData1());
			infosLayout.addView(view);

			info1Flag++;
		}
		int info2Flag = 0;
		for (ContactsItem cii : contactsInfo.getHometowns()) {
			View view = inflater.inflate(R.layout.contacts_info_item, null);
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView valueText = (TextView) view.findViewById(R.id.tv_value);
			ImageView iv_function = (ImageView) view
					.findViewById(R.id.iv_function);
			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "heart_shaped"));
			if (info2Flag == 0) {
				View websiteView = rootLayout.findViewById(R.id.view_infos);
				websiteView
						.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
								"info_line"));
				websiteView.setVisibility(View.VISIBLE);
				infosLayout.setVisibility(View.VISIBLE);
			}
			titleText.setText(cii.getTag());
			valueText.setText(cii.getData1());
			infosLayout.addView(view);

			info2Flag++;
		}

		// The birthday is a single item, shown only when data1 is non-empty. The date is formatted
		// by ContactUtils.formatDate, and a non-empty data3 goes on a second line.
		if (!TextUtils.isEmpty(contactsInfo.getBirthdayItem().getData1())) {
			View view = inflater.inflate(R.layout.contacts_info_item, null);
			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView valueText = (TextView) view.findViewById(R.id.tv_value);
			ImageView iv_function = (ImageView) view
					.findViewById(R.id.iv_function);
			View websiteView = rootLayout.findViewById(R.id.view_infos);
			websiteView.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
					"info_line"));
			websiteView.setVisibility(View.VISIBLE);
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "birthday"));
			titleText.setText(contactsInfo.getBirthdayItem().getTag());
			String llString = ContactUtils.formatDate(contactsInfo.getBirthdayItem()
					.getData1());
			if (!TextUtils.isEmpty(contactsInfo.getBirthdayItem().getData3())) {
				valueText.setText(llString + "\n"
						+ contactsInfo.getBirthdayItem().getData3());
			} else {
				valueText.setText(llString);
			}

			// infosLayout is shown here directly because the birthday does not go through a
			// first-item flag.
			infosLayout.setVisibility(View.VISIBLE);
			infosLayout.addView(view);

		}

		// Every anniversary reapplies the info header and uses the fixed jinianri title instead of
		// the item's tag; data3 follows the formatted date after a tab.
		for (ContactsItem cii : contactsInfo.getAnniversaries()) {
			View view = inflater.inflate(R.layout.contacts_info_item, null);
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView valueText = (TextView) view.findViewById(R.id.tv_value);
			ImageView iv_function = (ImageView) view
					.findViewById(R.id.iv_function);
			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "specialday"));

			View websiteView = rootLayout.findViewById(R.id.view_infos);
			websiteView.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
					"info_line"));
			websiteView.setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.jinianri));
			String llString = ContactUtils.formatDate(cii.getData1());
			if (!TextUtils.isEmpty(cii.getData3())) {
				valueText.setText(llString + "\t" + cii.getData3());
			} else {
				valueText.setText(llString);
			}
			infosLayout.setVisibility(View.VISIBLE);
			infosLayout.addView(view);

		}
		if (splitView != null) {
			splitView.setVisibility(View.GONE);
		}

		int organizationFlag = 0;
		// Organization rows use their own layout, with the tag and data1 on the first line and
		// data4 under the zhiwei title.
		for (ContactsItem cii : contactsInfo.getOrganizations()) {
			View view = inflater.inflate(R.layout.contacts_info_organization,
					null);
			TextView nameTitle = (TextView) view
					.findViewById(R.id.tv_name_title);
			TextView nameValue = (TextView) view
					.findViewById(R.id.tv_name_value);
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			nameTitle.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			nameValue.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "organization"));

			TextView classTitle = (TextView) view
					.findViewById(R.id.tv_class_title);
			TextView classValue = (TextView) view
					.findViewById(R.id.tv_class_value);
			classTitle.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			classValue.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			classTitle.setText(getString(R.string.zhiwei));
			classValue.setText(cii.getData4());

			if (organizationFlag == 0) {
				View websiteView = rootLayout
						.findViewById(R.id.view_organization);
				websiteView
						.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
								"info_line"));
				websiteView.setVisibility(View.VISIBLE);
				organizationLayout.setVisibility(View.VISIBLE);
			}
			organizationFlag++;
			nameTitle.setText(cii.getTag());
			nameValue.setText(cii.getData1());
			organizationLayout.addView(view);

		}
		if (splitView != null) {
			splitView.setVisibility(View.GONE);
		}
		int descriptionFlag = 0;
		// Description rows are display only, with no selector or listener.
		for (ContactsItem cii : contactsInfo.getDescriptions()) {
			View view = inflater.inflate(R.layout.contacts_info_item, null);
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView valueText = (TextView) view.findViewById(R.id.tv_value);
			ImageView iv_function = (ImageView) view
					.findViewById(R.id.iv_function);
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "description"));
			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			if (descriptionFlag == 0) {
				View websiteView = rootLayout
						.findViewById(R.id.view_description);
				websiteView
						.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
								"info_line"));
				websiteView.setVisibility(View.VISIBLE);
				descriptionLayout.setVisibility(View.VISIBLE);
			}

			titleText.setText(cii.getTag());
			valueText.setText(cii.getData1());
			descriptionLayout.addView(view);

			descriptionFlag++;
		}
		if (splitView != null) {
			splitView.setVisibility(View.GONE);
		}
		int aboutFlag = 0;
		for (ContactsItem cii : contactsInfo.getAboutContacts()) {
			View view = inflater.inflate(R.layout.contacts_info_item, null);
			ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView valueText = (TextView) view.findViewById(R.id.tv_value);
			splitView = view.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			ImageView iv_function = (ImageView) view
					.findViewById(R.id.iv_function);
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					ContactUtils.getSkinResId(mContext,
							"item_selector", 1)));
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			iv_function.setVisibility(View.VISIBLE);
			iv_function.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "item_arrow_selector"));

			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(
					mContext, "info_contacts_selector"));

			if (aboutFlag == 0) {
				View websiteView = rootLayout
						.findViewById(R.id.view_about_contact);
				websiteView
						.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
								"info_line"));
				websiteView.setVisibility(View.VISIBLE);
			}
			view.setTag(cii.getData2());
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tag that is not numeric text throws NumberFormatException here.
					long abouId = Long.parseLong(v.getTag().toString());
					Intent infoIntent = new Intent(ContactsInfoActivity.this,
							ContactsInfoActivity.class);
					infoIntent.setAction(Intent.ACTION_VIEW);
					infoIntent.setData(Uri.parse("content://contacts/people/"
							+ abouId));
					startActivity(infoIntent);
				}
			});
			titleText.setText(getString(R.string.item_contacts));
			// The value shows data3, a tab, then data1.
			valueText.setText(cii.getData3() + "\t" + cii.getData1());
			aboutContactLayout.setVisibility(View.VISIBLE);
			aboutContactLayout.addView(view);

			aboutFlag++;
		}
		if (splitView != null) {
			splitView.setVisibility(View.GONE);
		}

		// The ring row is always added, and its divider is hidden because it is the section's only
		// row. A non-empty data2 on the ring item means data1 is shown; otherwise the
		// default_ringtone string is shown.
		View view = inflater.inflate(R.layout.contacts_info_item, null);
		ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
		TextView titleText = (TextView) view.findViewById(R.id.tv_title);
		TextView valueText = (TextView) view.findViewById(R.id.tv_value);
		ImageView iv_function = (ImageView) view
				.findViewById(R.id.iv_function);
		splitView = view.findViewById(R.id.view_split);
		splitView
				.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
						"list_divider"));
		splitView.setVisibility(View.GONE);
		titleText.setTextColor(mContext.getResources().getColorStateList(
				ContactUtils.getSkinResId(mContext,
						"green_text_return", 2)));
		valueText.setTextColor(mContext.getResources().getColorStateList(
				ContactUtils.getSkinResId(mContext,
						"black_text_return", 2)));
		iconImage.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
				"ring"));
		View websiteView = rootLayout.findViewById(R.id.view_ring);
		websiteView.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
				"info_line"));
		websiteView.setVisibility(View.VISIBLE);
		iv_function.setVisibility(View.GONE);
		iv_function.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
				"item_arrow_selector"));

		titleText.setText(getString(R.string.ring));
		if (!TextUtils.isEmpty(contactsInfo.getRingItem().getData2())) {
			valueText.setText(contactsInfo.getRingItem().getData1());
		} else {
			valueText.setText(R.string.default_ringtone);
		}

		ringLayout.setVisibility(View.VISIBLE);
		ringLayout.addView(view);

		// The group row appears only when the groups map has entries. Its value is the map's keys
		// joined by commas in key-set order: keys A and B build "A,B," and the last comma is cut
		// to give "A,B".
		if (contactsInfo.getGroups().size() > 0) {
			View groupView = inflater.inflate(R.layout.contacts_info_item, null);
			iconImage = (ImageView) groupView.findViewById(R.id.iv_icon);
			titleText = (TextView) groupView.findViewById(R.id.tv_title);
			valueText = (TextView) groupView.findViewById(R.id.tv_value);
			iv_function = (ImageView) groupView.findViewById(R.id.iv_function);

			View groupView2 = rootLayout.findViewById(R.id.view_group);
			groupView2
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"info_line"));
			groupView2.setVisibility(View.VISIBLE);
			splitView = groupView.findViewById(R.id.view_split);
			splitView
					.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
							"list_divider"));
			splitView.setVisibility(View.GONE);
			titleText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"green_text_return", 2)));
			valueText.setTextColor(mContext.getResources().getColorStateList(
					ContactUtils.getSkinResId(mContext,
							"black_text_return", 2)));
			iv_function.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
					"item_arrow_selector"));
			iconImage.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
					"group"));

			iv_function.setVisibility(View.GONE);

			titleText.setText(getString(R.string.group));
			Set<String> keys = contactsInfo.getGroups().keySet();
			String kValueString = "";
			for (String key : keys) {

				kValueString += key + ",";
			}
			// This check passes whenever the map has at least one key, because every key adds a
			// comma.
			if (kValueString.indexOf(",") != -1) {
				kValueString = kValueString.substring(0,
						kValueString.lastIndexOf(","));
				valueText.setText(kValueString);
			}

			groupLayout.setVisibility(View.VISIBLE);
			groupLayout.addView(groupView);
		}
	}

	/**
	 * The top bar, background and toolbar images are set from the current skin context every time
	 * the activity comes to the foreground, not once in onCreate. In backup mode the edit icon
	 * uses the revert image.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		Context mContext = ContactUtils.getSkinContext(getApplicationContext());
		addTitleView.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
				"bg_top_bar"));
		flagView.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext,
				"info_line"));
		rootRelativeLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				mContext, "bg_contact_list_x"));

		deleteIcon.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
				"info_deleted_selector"));
		shareIcon.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
				"info_share_selector"));
		if (fromBean) {
			editIcon.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
					"single_revert_selector"));
		} else {
			editIcon.setImageDrawable(ContactUtils.getSkinDrawable(mContext,
					"edit_contact_selector"));
		}
	}

	/**
	 * Builds and shows the dialog for the given id.
	 */
	private void showActionDialog(int id) {
		// Ids: 110 confirms deletion, 111 picks a channel for sharing the whole contact text, 120
		// shows a cancelable progress dialog kept in progressDialog, and 121 asks whether to add a
		// shortcut; any other id shows nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 110:// 删除
			builder.setTitle(R.string.alerttitle);
			builder.setMessage(R.string.confirm_del_contact);
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface di, int which) {
							// Deletes by contactsInfo's id, shows a toast and closes the screen;
							// the cancel button does nothing.
							ContactUtils.deleteContact(getApplicationContext(),
									contactsInfo.getId());
							showToast(getString(R.string.deletesuccess), Toast.LENGTH_SHORT);
							finish();
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface di, int which) {
						}
					});
			builder.create().show();
			break;
		case 111:// 分享
			builder.setTitle(R.string.select_share_type);
			builder.setItems(getResources().getStringArray(R.array.sharetype_array), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// contactsInfo.toString() is the text shared, the same text used
								// by the share icon and menu order 3.
								ContactUtils
										.sendMessage(
												ContactsInfoActivity.this,
												"",
												contactsInfo
														.toString());
								break;
							case 1:
								ContactUtils
										.shareText(
												ContactsInfoActivity.this,
												"",
												contactsInfo
														.toString());
								break;
							}
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case 120:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍等...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
			break;
		case 121:
			builder.setTitle(R.string.addshorcut);
			View shortcutView = inflater.inflate(R.layout.add_shortcut, null);
			final CheckBox checkBox = (CheckBox) shortcutView
					.findViewById(R.id.cb_shortcut);
			builder.setView(shortcutView);
			builder.setPositiveButton(getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface di, int which) {
							// The shortcut is added only when the box is checked, using a
							// fixed-action intent and the contact's name; any exception shows the
							// failure toast. A duration of 1 equals Toast.LENGTH_LONG.
							if (checkBox.isChecked()) {
								try {
									ContactUtils.addShortcut(ContactsInfoActivity.this, new String("快\b速\b拨\b号\b"), new Intent(
											"com.talbenia.dialActivity", null), contactsInfo.getNameItem().getData1());
									showToast(getString(R.string.addsuccess), 1);
								} catch (Exception e) {
									showToast(getString(R.string.addfail), 1);
								}

							}
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Overrides the base activity's helper, and final keeps subclasses from changing it; time is a
	 * Toast duration constant.
	 */
	@Override
	public final void showToast(String text, final int time) {
		Toast.makeText(this, text, time).show();
	}

	/**
	 * The menu is rebuilt each time it opens, so the blacklist item always matches the current
	 * state: ContactUtils.isInBlacklist on the contact's phones picks the remove or the add title,
	 * and onOptionsItemSelected reads that title back.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.contact_list_info, menu);
		MenuItem item = menu.findItem(R.id.men_black);
		if (ContactUtils.isInBlacklist(ContactsInfoActivity.this,
				contactsInfo.getPhones()))
			item.setTitle(R.string.removeblacknum);
		else
			item.setTitle(R.string.call_log_info_menu_black);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Items are dispatched by their order attribute in contact_list_info, not by id, so reordering
	 * the menu resource changes which action runs. Order 0 opens DialActivity with list_model 2,
	 * currentTab 2 and the contact id as a Long; contactId must be numeric text, or Long.valueOf
	 * throws.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getOrder()) {
		case 0:
			intent = new Intent(ContactsInfoActivity.this,
					DialActivity.class);
			intent.putExtra("list_model", 2);
			intent.putExtra("currentTab", 2);
			intent.putExtra("extra_id", Long.valueOf(contactId + ""));
			startActivity(intent);
			break;
		case 1:
			// The title set in onPrepareOptionsMenu decides whether all phones are removed from or
			// added to the blacklist; the success toast is shown in both cases.
			if (getString(R.string.removeblacknum).equals(item.getTitle()))
				ContactUtils.removeFromBlacklist(
						ContactsInfoActivity.this,
						contactsInfo.getPhones());
			else {
				UserLog.submitLog(
						ContactsInfoActivity.this,
						UserLogEnum.LOG105);
				ContactUtils.addToBlacklist(
						ContactsInfoActivity.this,
						contactsInfo.getPhones(),
						contactsInfo.getNameItem().getData1());
			}
			showToast(getString(R.string.handle_success), Toast.LENGTH_SHORT);
			break;
		case 2:
			// Order 2 copies the contact to the SIM. An empty SIM serial gives an error toast and
			// no phones gives nonumber; otherwise each number is saved under the contact's name.
			// result holds only the last save's outcome, so if the first of two saves fails and
			// the second succeeds, importsuccess is shown.
			if (contactsInfo != null) {
				String simCardNumber = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
				if (!TextUtils.isEmpty(simCardNumber)) {
					UserLog.submitLog(
							ContactsInfoActivity.this,
							UserLogEnum.LOG106);
					List<ContactsItem> phoneItems = contactsInfo.getPhones();

					if (phoneItems.size() > 0) {
						boolean result = false;
						for (ContactsItem item2 : phoneItems) {
							result = ContactUtils.saveToSim(
									ContactsInfoActivity.this,
									contactsInfo.getNameItem().getData1(),
									item2.getData1());
						}
						if (result) {
							showToast(getString(R.string.importsuccess), Toast.LENGTH_SHORT);
						} else {
							showToast(getString(R.string.importfail), Toast.LENGTH_SHORT);
						}

					} else {
						showToast(getString(R.string.nonumber), Toast.LENGTH_SHORT);
					}
				} else {
					showToast("sim卡存入错误", Toast.LENGTH_SHORT);
				}
				
			}

			break;
		case 3:
			UserLog.submitLog(ContactsInfoActivity.this,
					UserLogEnum.LOG107);
			ContactUtils
					.sendMessage(
							ContactsInfoActivity.this,
							"",
							contactsInfo
									.toString());
			break;
		case 4:
			// Order 4 deletes without the confirmation dialog that the delete icon shows.
			ContactUtils
					.deleteContact(getApplicationContext(),
							contactsInfo.getId());
			showToast(getString(R.string.deletesuccess), Toast.LENGTH_SHORT);
			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

		// The star tag toggles between 0 and 1. Starring calls addStarred, swaps in the starred
		// image and opens the shortcut dialog (121); unstarring calls removeStarred and removes
		// the shortcut named after the contact.
		if (v == starredIcon) {
			String num = "" + v.getTag();
			UserLog.submitLog(this, UserLogEnum.LOG103);
			// Reads back the Integer 0 or 1 set in loadContact or by an earlier tap.
			if (Integer.valueOf(num) == 0) {
				v.setTag(1);
				ContactUtils.addStarred(this, contactId);
				starredIcon.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(
						getApplicationContext()), "starred"));
				showActionDialog(121);
				Toast.makeText(this, R.string.starsuccess, Toast.LENGTH_SHORT).show();
			} else {
				v.setTag(0);
				starredIcon
						.setImageDrawable(ContactUtils.getSkinDrawable(
								ContactUtils.getSkinContext(getApplicationContext()),
								"starre"));
				ContactUtils.removeStarred(this, contactId
						+ "");
				ContactUtils.removeShortcut(this, contactsInfo.getNameItem()
						.getData1());
				Toast.makeText(this, R.string.canclestar, Toast.LENGTH_SHORT).show();
			}
		} else if (editIcon == v) {
			// In backup mode the edit icon restores contactsInfo through
			// ContactUtils.restoreContact. An empty or "0" result counts as failure, and the
			// screen closes either way.
			if (fromBean) {// 还原
				String resultString = ContactUtils
						.restoreContact(contactsInfo, this, null);
				if (TextUtils.isEmpty(resultString) || "0".equals(resultString))
					showToast("恢复失败...", 0);
				else
					showToast("恢复成功", 0);
				finish();
			} else {
				UserLog.submitLog(this, UserLogEnum.LOG104);
				intent = new Intent(this, EditContactsActivity.class);
				intent.putExtra("id", contactsInfo.getId());
				intent.putExtra("come_from", "edit");
				// Request code 120 is matched in onActivityResult to reload the contact after
				// editing.
				startActivityForResult(intent, 120);
			}
		} else if (deleteIcon == v) {
			showActionDialog(110);
		} else if (shareIcon == v) {
			UserLog.submitLog(this, UserLogEnum.LOG107);
			ContactUtils.shareText(this, "",
					contactsInfo.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful edit, child LinearLayouts of rootLayout are emptied and other
		// children hidden, so reloading does not duplicate rows. contactsInfo is reset so that
		// loadContact queries again with the id returned by the edit screen.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 120:
				for (int i = 0; i < rootLayout.getChildCount() - 1; i++) {
					View view = rootLayout.getChildAt(i);
					if (view instanceof LinearLayout) {
						((LinearLayout) view).removeAllViews();
					} else {
						view.setVisibility(View.GONE);
					}
				}
				contactsInfo = null;
				// data must carry an "id" extra; a null data intent throws here.
				contactId = data.getStringExtra("id");
				loadContact(contactId);
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}



}
