/*
 * Settings screen for call-related switches: cloud search, two call-popup toggles, a stranger-add
 * prompt and a desktop missed-call indicator. onCreate reads the stored values, four booleans from
 * the "setting" preferences that default to true, plus a missed-call string defaulting to "1". It
 * then pushes each value into its checkbox and label through the set*State methods. Each row's
 * layout, not its checkbox, gets a click listener object built with this activity. The set*State
 * methods are public so code holding the activity can redraw a row. onResume reapplies themed
 * backgrounds, dividers and checkbox drawables every time the screen is shown.
 */
package com.app.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

public class InCallSettingActivity extends BaseActivity {
	/**
	 * Checkboxes mirroring stored values; onCreate sets them through the set*State methods rather
	 * than directly, so label icon and color stay in step with the check state.
	 */
	CheckBox searchCheckBox;
	CheckBox inCallCheckBox;
	CheckBox toCallCheckBox;
	CheckBox addStrangerCheckBox;
	CheckBox deskShowMissCallCheckBox;

	TextView cloudSearchText;
	TextView inCallSearchText;
	TextView toCallSearchText;
	TextView addStrangerText;

	/**
	 * The private "setting" preferences file; IntelligenceDialActivity writes "tocall" into this
	 * same file, which is what toCallCheckBox shows.
	 */
	SharedPreferences settings;

	/**
	 * Divider views between rows; onResume gives each of the six the themed "list_divider"
	 * background.
	 */
	private View flag1View;
	private View flag2View;
	private View flag3View;
	private View flag4View;
	private View flag5View;
	private View flag6View = null;

	private ImageView showMissCallImage;

	private TextView titleText;

	private LinearLayout rootLayout = null;
	private LinearLayout inCallAddressLayout;
	private LinearLayout searchCheckBoxLayout;
	private LinearLayout inCallCheckBoxLayout;
	private LinearLayout toCallCheckBoxLayout;
	private LinearLayout addStrangerLayout;
	private RelativeLayout deskShowMissCallLayout;

	private TextView addressSettingText;
	private ImageView flagImage = null;
	private TextView showMissCallText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.incall_setting);
		// Preferences must be opened before the reads below; the view lookups in between do not
		// depend on it.
		settings = getSharedPreferences("setting", MODE_PRIVATE);

		flag1View = findViewById(R.id.view_flag1);
		flag2View = findViewById(R.id.view_flag2);
		flag3View = findViewById(R.id.view_flag3);
		flag4View = findViewById(R.id.view_flag4);
		flag5View = findViewById(R.id.view_flag5);
		flag6View = findViewById(R.id.view_flag6);
		addressSettingText = (TextView) findViewById(R.id.tv_address_setting);
		toCallSearchText = (TextView) findViewById(R.id.tocall_search_text);

		flagImage = (ImageView) findViewById(R.id.iv_flag);
		rootLayout = (LinearLayout) findViewById(R.id.rl_root);

		titleText = (TextView) findViewById(R.id.title_text);
		inCallSearchText = (TextView) findViewById(R.id.incall_search_text);
		inCallAddressLayout = (LinearLayout) findViewById(R.id.in_call_address_show_btn_layout);

		searchCheckBox = (CheckBox) findViewById(R.id.search_checkbox);
		inCallCheckBox = (CheckBox) findViewById(R.id.incall_checkbox);
		toCallCheckBox = (CheckBox) findViewById(R.id.tocall_checkbox);

		cloudSearchText = (TextView) findViewById(R.id.cloud_search_text);

		searchCheckBoxLayout = (LinearLayout) findViewById(R.id.search_checkbox_layout);
		inCallCheckBoxLayout = (LinearLayout) findViewById(R.id.incall_checkbox_layout);
		toCallCheckBoxLayout = (LinearLayout) findViewById(R.id.tocall_checkbox_layout);
		deskShowMissCallLayout=(RelativeLayout) findViewById(R.id.desk_show_misscall_layout);
		deskShowMissCallCheckBox = (CheckBox) findViewById(R.id.desk_show_misscall_checkbox);
		showMissCallText=(TextView) findViewById(R.id.show_misscall_text);
		showMissCallImage = (ImageView) findViewById(R.id.show_misscall_img);

		addStrangerText = (TextView) findViewById(R.id.add_stranger_text);
		addStrangerLayout = (LinearLayout) findViewById(R.id.add_stranger_layout);
		addStrangerCheckBox = (CheckBox) findViewById(R.id.add_stranger_checkbox);

		// Every default is true, so on a fresh install with nothing stored, all four switches
		// start checked. Key strings must match the writers exactly, character for character, or
		// reads silently fall back to the default.
		boolean checkCloudSearch = settings.getBoolean("isSearch", true);
		boolean checkInCall = settings.getBoolean("incall", true);
		boolean checkToCall = settings.getBoolean("tocall", true);

		boolean addStranger = settings.getBoolean("isShow_intenliigence_add_contact_popup", true);

		// The missed-call flag is stored as a string, not a boolean, and read through
		// ContactUtils.getPreference with default "1", which setMissCallState shows as on.
		String v = ContactUtils.getPreference(this, "show_miss_call", "setting", "1");

		setCloudSearchState(checkCloudSearch, searchCheckBox, cloudSearchText);
		// In-call and to-call rows share setCallState, so they use the same on/off icons and
		// differ only in which checkbox and label are passed.
		setCallState(checkInCall, inCallCheckBox, inCallSearchText);
		setCallState(checkToCall, toCallCheckBox, toCallSearchText);
		setAddStrangerState(addStranger, addStrangerCheckBox, addStrangerText);
		setMissCallState(v);

		// Listeners go on the row layouts so a tap anywhere in the row is handled; each listener
		// receives this activity.
		inCallAddressLayout.setOnClickListener(new InCallOpenAddressListener(this));
		searchCheckBoxLayout.setOnClickListener(new InCallSearchToggleListener(this));
		inCallCheckBoxLayout.setOnClickListener(new InCallSwitchListener(this));
		toCallCheckBoxLayout.setOnClickListener(new ToCallSwitchListener(this));
		addStrangerLayout.setOnClickListener(new InCallPopupToggleListener(this));
		deskShowMissCallLayout.setOnClickListener(new MissCallToggleListener(this));
	}

	@Override
	protected void onResume() {
		// The theme context is built from the application context; every drawable and color below
		// is then looked up by name in it.
		Context themeContext = ContactUtils.getThemeContext(this.getApplicationContext());

		rootLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "bg_top_bar"));
		inCallAddressLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_selecter_s"));
		searchCheckBoxLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_selecter_s"));
		// The color is resolved to a ColorStateList, so the label can change color by state, such
		// as pressed, instead of being one fixed color.
		addressSettingText.setTextColor(themeContext.getResources().getColorStateList(ContactUtils.getThemeResId(themeContext, "black_text_return", 2)));
		addressSettingText.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getThemeDrawable(themeContext, "white_income_call_setting_selector"), null, null, null);
		flagImage.setImageDrawable(ContactUtils.getThemeDrawable(themeContext, "white_tree_nomal_selector"));
		searchCheckBox.setButtonDrawable(ContactUtils.getThemeDrawable(themeContext, "setting_checkbox_selector"));
		inCallCheckBox.setButtonDrawable(ContactUtils.getThemeDrawable(themeContext, "setting_checkbox_selector"));
		inCallCheckBoxLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_selecter_s"));
		toCallCheckBox.setButtonDrawable(ContactUtils.getThemeDrawable(themeContext, "setting_checkbox_selector"));
		toCallCheckBoxLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_selecter_s"));
		addStrangerLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_selecter_s"));
		addStrangerCheckBox.setButtonDrawable(ContactUtils.getThemeDrawable(themeContext, "setting_checkbox_selector"));
		deskShowMissCallLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_selecter_s"));
		deskShowMissCallCheckBox.setButtonDrawable(ContactUtils.getThemeDrawable(themeContext, "setting_checkbox_selector"));
		flag1View.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_divider"));
		flag2View.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_divider"));
		flag3View.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_divider"));
		flag4View.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_divider"));
		flag5View.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_divider"));
		flag6View.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_divider"));

		// super.onResume runs after the theming, so all views are already restyled when the base
		// class resumes.
		super.onResume();
	}

	/**
	 * Checks or unchecks the box, then picks the cloud on/off icon as the label's left drawable
	 * and black or gray text. Within this file it is called only for the cloud-search row.
	 */
	public final void setCloudSearchState(boolean Enable, CheckBox flagBox, TextView flagTextView) {
		flagBox.setChecked(Enable);

		Context themeContext = ContactUtils.getThemeContext(this.getApplicationContext());
		// Enable true gives "white_cloud_on_selector" with "black_text_return"; false gives the
		// off icon with "gray_text_return".
		if (Enable == true) {
			flagTextView.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getThemeDrawable(themeContext, "white_cloud_on_selector"), null, null, null);
			flagTextView.setTextColor(themeContext.getResources().getColorStateList(ContactUtils.getThemeResId(themeContext, "black_text_return", 2)));
		} else {
			flagTextView.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getThemeDrawable(themeContext, "white_cloud_off_selector"), null, null, null);
			flagTextView.setTextColor(themeContext.getResources().getColorStateList(ContactUtils.getThemeResId(themeContext, "gray_text_return", 2)));
		}
	}

	/**
	 * Same pattern as setCloudSearchState but with the in-call icon pair, used for both the
	 * in-call and to-call rows.
	 */
	public final void setCallState(boolean Enable, CheckBox flagBox, TextView flagTextView) {
		flagBox.setChecked(Enable);

		Context themeContext = ContactUtils.getThemeContext(this.getApplicationContext());
		if (Enable == true) {
			flagTextView.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getThemeDrawable(themeContext, "white_incall_on_selector"), null, null, null);
			flagTextView.setTextColor(themeContext.getResources().getColorStateList(ContactUtils.getThemeResId(themeContext, "black_text_return", 2)));
		} else {
			flagTextView.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getThemeDrawable(themeContext, "white_incall_off_selector"), null, null, null);
			flagTextView.setTextColor(themeContext.getResources().getColorStateList(ContactUtils.getThemeResId(themeContext, "gray_text_return", 2)));
		}
	}

	/**
	 * Same pattern with the stranger-add icon pair; the on and off drawable names follow different
	 * word orders, so each must be kept as written.
	 */
	public final void setAddStrangerState(boolean Enable, CheckBox flagBox, TextView flagTextView) {
		flagBox.setChecked(Enable);
		Context themeContext = ContactUtils.getThemeContext(this.getApplicationContext());
		if (Enable == true) {
			flagTextView.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getThemeDrawable(themeContext, "add_stranger_on_selecter"), null, null, null);
			flagTextView.setTextColor(themeContext.getResources().getColorStateList(ContactUtils.getThemeResId(themeContext, "black_text_return", 2)));
		} else {
			flagTextView.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getThemeDrawable(themeContext, "add_off_stranger_selecter"), null, null, null);
			flagTextView.setTextColor(themeContext.getResources().getColorStateList(ContactUtils.getThemeResId(themeContext, "gray_text_return", 2)));
		}
	}
	
	/**
	 * Unlike the other setters, this one works on fields, not parameters, and takes the stored
	 * string.
	 */
	public final void setMissCallState(String v){
		Context themeContext = ContactUtils.getThemeContext(this.getApplicationContext());
		// Only "0" turns the indicator off; "1", null, or any other text counts as on, and
		// "0".equals(v) does not throw on null.
		if ("0".equals(v)) {
			deskShowMissCallCheckBox.setChecked(false);
			showMissCallText.setTextColor(themeContext.getResources().getColorStateList(ContactUtils.getThemeResId(themeContext, "gray_text_return", 2)));
			showMissCallImage.setImageDrawable(ContactUtils.getThemeDrawable(themeContext, "white_desk_miss_phone_setting_off_selector"));
		} else {
			deskShowMissCallCheckBox.setChecked(true);
			showMissCallText.setTextColor(themeContext.getResources().getColorStateList(ContactUtils.getThemeResId(themeContext, "black_text_return", 2)));
			showMissCallImage.setImageDrawable(ContactUtils.getThemeDrawable(themeContext, "white_desk_miss_phone_setting_on_selector"));
		}
	}
}
