/*
 * Settings screen with two toggle rows, blacklist interception and silent mode, plus a row that
 * opens the blacklist. onCreate reads both flags from the "setting" SharedPreferences file and
 * shows them through updateBlackSwitch and updateTurnSwitch. Only after that are the click
 * listeners attached, each given the activity. The update methods are public, so code holding the
 * activity can keep a checkbox and its label colour in step. onResume applies themed backgrounds,
 * checkbox images and divider drawables looked up by name.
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
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

public class BlackNumberSettingActivity2 extends BaseActivity {

	CheckBox blackSwitchCheckBox;
	CheckBox turnSwitchCheckBox;
	/**
	 * Private "setting" preferences file that holds the "black_on" and "turn_slient" flags.
	 */
	SharedPreferences settings;

	private LinearLayout rootLayout;
	private LinearLayout blackSwitchLayout;
	private LinearLayout turnPhoneLayout;
	private TextView titleText;
	private TextView contentText;
	private TextView blackSwitchText;
	private TextView turnSwitchText;
	private ImageView statusIcon;
	private LinearLayout blackNumberLayout;
	private View divider1;
	private View divider2;
	private View divider3 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android rejects the
		// request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.black_setting_two);

		divider1 = this.findViewById(R.id.view_flag1);
		divider2 = this.findViewById(R.id.view_flag2);
		divider3 = this.findViewById(R.id.view_flag3);

		statusIcon = (ImageView) this.findViewById(R.id.iv_nomal);

		contentText = (TextView) this.findViewById(R.id.tv_content);
		
		rootLayout = (LinearLayout) this.findViewById(R.id.ll_root);
		titleText = (TextView) this.findViewById(R.id.title_text);
		blackNumberLayout = (LinearLayout) this.findViewById(R.id.black_number_layout);
		blackSwitchLayout = (LinearLayout) this.findViewById(R.id.black_switch_layout);
		blackSwitchCheckBox = (CheckBox) this.findViewById(R.id.black_switck_checkbox);
		blackSwitchText = (TextView) this.findViewById(R.id.black_switch_text);
		turnSwitchText = (TextView) this.findViewById(R.id.turn_switch_text);
		turnPhoneLayout = (LinearLayout) this.findViewById(R.id.turn_phone_layout);
		turnSwitchCheckBox = (CheckBox) this.findViewById(R.id.trun_switck_checkbox);

		// read preferences
		settings = this.getSharedPreferences("setting", Context.MODE_PRIVATE);

		// With nothing stored yet, blacklisting starts on and silent mode starts off.
		boolean blackOn = settings.getBoolean("black_on", true);
		boolean slientModeOn = settings.getBoolean("turn_slient", false);
		// Both switches are set before any listener is attached, so loading the saved state cannot
		// trigger a row's click handler.
		updateBlackSwitch(blackOn);
		updateTurnSwitch(slientModeOn);


		// Each listener is given the activity so it can reach the checkboxes and update methods.
		blackNumberLayout.setOnClickListener(new BlackNumberOpenListener(this));
		blackSwitchLayout.setOnClickListener(new BlackListToggleListener(this));
		turnPhoneLayout.setOnClickListener(new SilentModeToggleListener(this));
	}

	@Override
	protected void onResume() {
		// do image replacement
		Context c = ContactUtils.getThemeContext(this.getApplicationContext());
		
		rootLayout.setBackgroundDrawable(ContactUtils.getDrawable(c, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getDrawable(c, "bg_top_bar"));
		blackNumberLayout.setBackgroundDrawable(ContactUtils.getDrawable(c, "list_selecter_s"));
		// The colour state list comes from a resource ID that is resolved by name in the theme
		// context, not from a fixed R.color value.
		contentText.setTextColor(c.getResources().getColorStateList(ContactUtils.getColorResId(c, "black_text_return", 2)));
		statusIcon.setImageDrawable(ContactUtils.getDrawable(c,"white_tree_nomal_selector"));
		
		blackSwitchLayout.setBackgroundDrawable(ContactUtils.getDrawable(c, "list_selecter_s"));
		blackSwitchCheckBox.setButtonDrawable(ContactUtils.getDrawable(c, "setting_checkbox_selector"));
		
		turnPhoneLayout.setBackgroundDrawable(ContactUtils.getDrawable(c, "list_selecter_s"));
		turnSwitchCheckBox.setButtonDrawable(ContactUtils.getDrawable(c, "setting_checkbox_selector"));
	
		// All three dividers use the same themed divider drawable.
		divider1.setBackgroundDrawable(ContactUtils.getDrawable(c, "list_divider"));
		divider2.setBackgroundDrawable(ContactUtils.getDrawable(c, "list_divider"));
		divider3.setBackgroundDrawable(ContactUtils.getDrawable(c, "list_divider"));
		super.onResume();
	}

	/**
	 * Ticks or clears the checkbox, then colours the label from the app's own colour resources:
	 * the black colour list when on, the gray one when off.
	 */
	public final void updateBlackSwitch(boolean isOn) {
		blackSwitchCheckBox.setChecked(isOn);

		Context c = ContactUtils.getThemeContext(this.getApplicationContext());
		if (isOn) {
			blackSwitchText.setTextColor(this.getResources().getColorStateList(R.color.black_text_return));
		} else {
			blackSwitchText.setTextColor(this.getResources().getColorStateList(R.color.gray_text_return));
		}

	}

	/**
	 * Does the same for the silent-mode row: it sets the checkbox, then picks the black or gray
	 * label colour list depending on isOn.
	 */
	public final void updateTurnSwitch(boolean isOn) {
		turnSwitchCheckBox.setChecked(isOn);

		Context c = ContactUtils.getThemeContext(this.getApplicationContext());
		if (isOn) {
			turnSwitchText.setTextColor(this.getResources().getColorStateList(R.color.black_text_return));
		} else {
			turnSwitchText.setTextColor(this.getResources().getColorStateList(R.color.gray_text_return));
		}

	}
}
