/*
 * Edits message alert settings: the ringtone, vibration, and whether new messages show in the
 * taskbar or on the desk. Values live in the private "setting" preferences under "mms_ringtone",
 * "isvibrate" and "showWhere". onCreate reads them into the checkboxes and labels, and each row's
 * click goes to its own listener built with this activity. The ringtone picker's result is stored
 * in onActivityResult. Skin drawables are applied in onResume, and setVibrate and setShowWhere
 * recolour labels from the same skin context, so that context is set before either runs.
 */
package com.galvovel.contacts.mms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.contacts.BaseActivity;
import com.app.contacts.R;
import com.talbenia.contact.util.ContactUtils;

public class MmsSmsSettingActivity extends BaseActivity {
	SharedPreferences prefs;
	CheckBox taskbarCheckBox;
	CheckBox deskCheckBox;
	CheckBox vibrateCheckBox;
	private LinearLayout ringtoneLayout;
	/**
	 * Request code matched in onActivityResult; only a result carrying it updates the ringtone.
	 */
	public static int RINGTONE_REQUEST = 1;
	/**
	 * Stored ringtone URI string, or null when none has been picked, in which case the label keeps
	 * its layout text.
	 */
	String ringtoneUri;
	private LinearLayout vibrateLayout;
	private LinearLayout deskLayout;
	private LinearLayout taskbarLayout;
	private LinearLayout settingsRootLayout;
	private TextView ringtoneText;
	private TextView vibrateText;
	private TextView deskText;
	private TextView taskbarText;
	private TextView titleText;
	/**
	 * Divider views, skinned in onResume.
	 */
	private View flag1View, flag2View = null;
	private Context context = null;
	private ImageView contentImage;
	private ImageView normalImage;
	private ImageView addImage;
	private ImageView vibrateImage;
	/**
	 * Bound to the same view id as vibrateCheckBox, so both fields reference one checkbox: this
	 * field gets the skin, the other the checked state.
	 */
	private CheckBox vibrateSwitch = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mms_setting);
		prefs = getSharedPreferences("setting", MODE_PRIVATE);
		// Set before setVibrate and setShowWhere run below, as both read colours through it.
		context = ContactUtils.getSkinContext(getApplicationContext());
		flag1View = findViewById(R.id.view_flag1);
		flag2View = findViewById(R.id.view_flag2);
		titleText = (TextView) findViewById(R.id.title_text);
		vibrateSwitch  = (CheckBox) findViewById(R.id.mms_vibrate_checkbox);
		ringtoneLayout = (LinearLayout) findViewById(R.id.mms_ringtone_layout);
		vibrateLayout = (LinearLayout) findViewById(R.id.mms_vibrate_layout);
		settingsRootLayout = (LinearLayout) findViewById(R.id.ll_root);
		taskbarLayout = (LinearLayout) findViewById(R.id.mms_show_taskbar);
		deskLayout = (LinearLayout) findViewById(R.id.mms_show_desk_layout);
		vibrateCheckBox = (CheckBox) findViewById(R.id.mms_vibrate_checkbox);
		taskbarCheckBox = (CheckBox) findViewById(R.id.mms_setting_show_taskbar_checkbox);
		deskCheckBox = (CheckBox) findViewById(R.id.mms_show_desk_switck_checkbox);
		ringtoneText = (TextView) findViewById(R.id.mms_ringtone_text);
		vibrateText = (TextView) findViewById(R.id.mms_vibrate_switch_text);
		deskText = (TextView) findViewById(R.id.mms_show_desk_switch_text);
		taskbarText = (TextView) findViewById(R.id.mms_show_taskbar_switch_text);
		vibrateImage = (ImageView) findViewById(R.id.mms_vibrate_switch_img);
		contentImage = (ImageView) findViewById(R.id.iv_content);
		normalImage = (ImageView) findViewById(R.id.iv_nomal);
		addImage = (ImageView) findViewById(R.id.iv_show_add);

		// Defaults when nothing is stored: vibration on and showing in the taskbar.
		boolean isVibrate = prefs.getBoolean("isvibrate", true);
		String whichWhere = prefs.getString("showWhere", "taskbar");
		ringtoneUri = prefs.getString("mms_ringtone", null);
		if (ringtoneUri != null) {
			Ringtone defaultRingtone = RingtoneManager.getRingtone(this, Uri.parse(ringtoneUri));
			// A URI that no longer resolves to a ringtone leaves the label unchanged.
			if (defaultRingtone != null) {
				String title = defaultRingtone.getTitle(this);
				ringtoneText.setText(title);
			}
		}

		setVibrate(isVibrate);
		// This also writes showWhere back to preferences, so the default is persisted on the first
		// open.
		setShowWhere(whichWhere);

		ringtoneLayout.setOnClickListener(new PduProvider(this));
		vibrateLayout.setOnClickListener(new VibrateClickListener(this));
		taskbarLayout.setOnClickListener(new TaskbarClickListener(this));
		deskLayout.setOnClickListener(new SettingsDeskClickListener(this));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled pickers and other request codes; commit stores the picked URI
		// synchronously before the label is updated.
		if (resultCode == Activity.RESULT_OK && requestCode == RINGTONE_REQUEST && data != null) {
			Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("mms_ringtone", pickedUri.toString());
			editor.commit();
			Ringtone defaultRingtone = RingtoneManager.getRingtone(this, pickedUri);
			String title = defaultRingtone.getTitle(this);
			ringtoneText.setText(title);
		}
	}

	protected void onResume() {
		// Drawables are reloaded on each resume, so a skin change takes effect when returning
		// here.
		ringtoneLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
		titleText.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_top_bar"));
		taskbarLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
		settingsRootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_contact_list_x"));
		deskLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
		vibrateLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
		contentImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "white_mms_ringtone_selector"));
		normalImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "white_tree_nomal_selector"));
		flag1View.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_divider"));
		flag2View.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_divider"));
		vibrateSwitch.setButtonDrawable(ContactUtils.getSkinDrawable(context, "setting_checkbox_selector"));
		addImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "mms_show_setting"));
		taskbarCheckBox.setButtonDrawable(ContactUtils.getSkinDrawable(context, "checkbox_selector"));
		deskCheckBox.setButtonDrawable(ContactUtils.getSkinDrawable(context, "checkbox_selector"));
		super.onResume();
	}

	public final void setVibrate(boolean isVibrate) {
		if (isVibrate) {
			vibrateCheckBox.setChecked(true);
			vibrateImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "press_key_shake_on"));
			// The active state uses the black text colour and the inactive state the gray one.
			vibrateText.setTextColor(context.getResources().getColorStateList(ContactUtils.getSkinResourceId(context, "black_text_return",2 )));
		} else {
			vibrateCheckBox.setChecked(false);
			vibrateImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "press_key_shake_off"));
			vibrateText.setTextColor(context.getResources().getColorStateList(ContactUtils.getSkinResourceId(context, "gray_text_return",2 )));
		}
	}

	public final void setShowWhere(String whichWhere) {
		// Any value other than "taskbar", null included, selects the desk option; the two
		// checkboxes are always set opposite each other.
		if ("taskbar".equals(whichWhere)) {
			taskbarCheckBox.setChecked(true);
			taskbarText.setTextColor(context.getResources().getColorStateList(ContactUtils.getSkinResourceId(context, "black_text_return",2 )));
			deskCheckBox.setChecked(false);
			deskText.setTextColor(context.getResources().getColorStateList(ContactUtils.getSkinResourceId(context, "gray_text_return",2 )));
		} else {
			taskbarCheckBox.setChecked(false);
			taskbarText.setTextColor(context.getResources().getColorStateList(ContactUtils.getSkinResourceId(context, "gray_text_return",2 )));
			deskCheckBox.setChecked(true);
			deskText.setTextColor(context.getResources().getColorStateList(ContactUtils.getSkinResourceId(context, "black_text_return",2 )));
		}
		// Every call persists the value it was given, even one just read from preferences in
		// onCreate.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("showWhere", whichWhere);
		editor.commit();
	}
}
