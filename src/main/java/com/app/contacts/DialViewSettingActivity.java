/*
 * Shows the dial-pad settings screen with three toggle rows backed by the "setting" preferences
 * keys "dial_volume", "dial_shake" and "dial_call". onCreate looks up the views, applies the
 * stored values through the three set…Enabled methods, and attaches a click listener to each whole
 * row. onResume repaints every background, checkbox and divider from the current skin. Each
 * set…Enabled method keeps a checkbox and its label's color and icon in step.
 */
package com.app.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

public class DialViewSettingActivity extends BaseActivity {
    
	private RelativeLayout	volumeLayout;
	private RelativeLayout shakeLayout;
	private RelativeLayout dialCallLayout;
	private TextView		volumeText;
	private TextView		shakeText;
	private TextView		dialCallText;
	CheckBox		volumeCheckBox;
	CheckBox		shakeCheckBox;
	CheckBox		dialCallCheckBox;
	private Button	confirmButton;
	private Button	cancelButton;
	SharedPreferences	prefs;
	private TextView 	 titleText = null;
	private RelativeLayout rootLayout = null;
	private View divider1=null;
	private View divider2=null;
	private View divider3=null;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dial_view_setting);
		
		// The dividers are only read in onResume, which gives them the skin's list_divider
		// drawable.
		divider1 = findViewById(R.id.view_flag1);
		divider2 = findViewById(R.id.view_flag2);
		divider3 = findViewById(R.id.view_flag3);

	   titleText = (TextView)this.findViewById(R.id.title_text);
	   rootLayout = (RelativeLayout)this.findViewById(R.id.rl_root);

		
		volumeCheckBox = (CheckBox) findViewById(R.id.volume_checkbox);
		shakeCheckBox = (CheckBox) findViewById(R.id.shake_checkbox);
		dialCallCheckBox = (CheckBox) findViewById(R.id.dial_call_checkbox);
		
		volumeLayout = (RelativeLayout) findViewById(R.id.volume_checkbox_layout);
		shakeLayout = (RelativeLayout) findViewById(R.id.shake_checkbox_layout);
		dialCallLayout = (RelativeLayout) findViewById(R.id.dial_checkbox_layout);
		
		volumeText = (TextView) findViewById(R.id.volume_setting);
		shakeText = (TextView) findViewById(R.id.dial_key_shake_setting);
		dialCallText = (TextView) findViewById(R.id.dial_call_setting);
		
		prefs = this.getSharedPreferences("setting", MODE_PRIVATE);
		// Missing keys read as true, so with no stored values all three options start enabled.
		boolean volumeOn = prefs.getBoolean("dial_volume", true);
		boolean shakeOn = prefs.getBoolean("dial_shake", true);
		boolean dialCallOn = prefs.getBoolean("dial_call", true);
		
		// These calls must follow the findViewById lookups above, since each method writes to its
		// checkbox and label directly. Calling one earlier would hit a null view.
		setVolumeEnabled(volumeOn);
		setShakeEnabled(shakeOn);
		setDialCallEnabled(dialCallOn);
		
		
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		
		
		// Listeners go on the whole row layout, not the checkbox, so a tap anywhere on the row
		// reaches them. Each is given this activity.
		volumeLayout.setOnClickListener(new DialVolumeToggleListener(this));
		shakeLayout.setOnClickListener(new DialShakeToggleListener(this));
		dialCallLayout.setOnClickListener(new DialCallToggleListener(this));
  
    }
	
	@Override
    protected void onResume() {
		// Runs on every resume, before super.onResume, so a skin changed on another screen is
		// applied when this one returns.
		Context cxContext = ContactUtils.getSkinContext(this.getApplicationContext());
		
		titleText.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "bg_top_bar"));
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "bg_contact_list_x"));
		volumeLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "list_selecter_s"));
		volumeCheckBox.setButtonDrawable(ContactUtils.getSkinDrawable(cxContext, "setting_checkbox_selector"));
		shakeLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "list_selecter_s"));
		shakeCheckBox.setButtonDrawable(ContactUtils.getSkinDrawable(cxContext, "setting_checkbox_selector"));
		dialCallLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "list_selecter_s"));
		dialCallCheckBox.setButtonDrawable(ContactUtils.getSkinDrawable(cxContext, "setting_checkbox_selector"));
		divider1.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "list_divider"));
		divider2.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "list_divider"));
		divider3.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "list_divider"));
		
		
		
		super.onResume();
	   }
	
	/**
	 * Sets the checkbox first, then the label. Enabled gives the black color state list and the
	 * "press_key_voice_on" icon in the left slot. Disabled gives gray and "press_key_voice_off".
	 */
	public final void setVolumeEnabled(boolean enabled){
		volumeCheckBox.setChecked(enabled);
		Context cxContext = ContactUtils.getSkinContext(this.getApplicationContext());
		if(enabled){
			volumeText.setTextColor(this.getResources().getColorStateList(R.color.black_text_return));
			volumeText.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getSkinDrawable(cxContext, "press_key_voice_on"), null,null, null);
		}else{
			volumeText.setTextColor(this.getResources().getColorStateList(R.color.gray_text_return));
			volumeText.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getSkinDrawable(cxContext, "press_key_voice_off"), null,null, null);
		}
		
	}
	/**
	 * Same pattern as setVolumeEnabled for the shake row, with the "press_key_shake_on" and
	 * "press_key_shake_off" icons.
	 */
	public final void setShakeEnabled(boolean enabled){
		shakeCheckBox.setChecked(enabled);
		Context cxContext = ContactUtils.getSkinContext(this.getApplicationContext());
		if(enabled){
			shakeText.setTextColor(this.getResources().getColorStateList(R.color.black_text_return));
			shakeText.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getSkinDrawable(cxContext, "press_key_shake_on"), null,null, null);
		}else{
			shakeText.setTextColor(this.getResources().getColorStateList(R.color.gray_text_return));
			shakeText.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getSkinDrawable(cxContext, "press_key_shake_off"), null,null, null);
		}
		
	}
	/**
	 * Same pattern for the dial_call row: checkbox state first, then a black or gray label with
	 * the matching skin icon.
	 */
	public final void setDialCallEnabled(boolean enabled){
		dialCallCheckBox.setChecked(enabled);
		Context cxContext = ContactUtils.getSkinContext(this.getApplicationContext());
		if(enabled){
			dialCallText.setTextColor(this.getResources().getColorStateList(R.color.black_text_return));
			dialCallText.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getSkinDrawable(cxContext, "press_key_shake_on"), null,null, null);
		}else{
			dialCallText.setTextColor(this.getResources().getColorStateList(R.color.gray_text_return));
			dialCallText.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getSkinDrawable(cxContext, "press_key_shake_off"), null,null, null);
		}
	}
}
