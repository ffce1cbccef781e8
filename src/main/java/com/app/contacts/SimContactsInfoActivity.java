/*
 * Shows one SIM contact's name and phone number, passed in as intent extras, with four tappable
 * controls each wired to its own listener class that receives this activity. onActivityResult
 * updates the fields and views after request code 100 succeeds. The back key reports RESULT_OK to
 * the caller only if that last result was OK. onResume applies skin drawables and the name color.
 */
package com.app.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

public class SimContactsInfoActivity extends BaseActivity {
	private TextView nameText;
	TextView phoneText;
	private ImageView callImage,msgImage;
	private Button deleteButton,editButton;
	private View line1 = null,line2 = null;
	private RelativeLayout rootLayout = null;
	private TextView titleText = null;
	/**
	 * Package-private, so the listener classes in this package that are given this activity can
	 * read the current name and phone.
	 */
	String contactName;
	String contactPhone;
	int contactId;
	private boolean isModified = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sim_contacts_info);
		line1 = findViewById(R.id.line);
		line2 = findViewById(R.id.line2);
		titleText = (TextView)findViewById(R.id.title_text);
		rootLayout = (RelativeLayout)findViewById(R.id.rl_root);
		nameText = (TextView)findViewById(R.id.name_text);
		phoneText = (TextView)findViewById(R.id.phone_text);
		deleteButton = (Button)findViewById(R.id.delete_contacts_sim);
		editButton = (Button)findViewById(R.id.edit_contacts_sim);
		callImage = (ImageView)findViewById(R.id.call_siminfo_img);
		msgImage = (ImageView)findViewById(R.id.msg_siminfo_img);
		// contactId is -1 when the caller sends no "id" extra. Name and phone are null in that
		// case, and TextView shows null as empty text.
		contactId = getIntent().getIntExtra("id", -1);
		contactName = getIntent().getStringExtra("name");
		contactPhone = getIntent().getStringExtra("phone");
		nameText.setText(contactName);
		phoneText.setText(contactPhone);
		callImage.setOnClickListener(new DialPhoneClickListener(this));
		msgImage.setOnClickListener(new CopyPhoneClickListener(this));
		editButton.setOnClickListener(new SimContactEditClickListener(this));
		deleteButton.setOnClickListener(new SimInfoClickListener(this));
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		Context skinContext = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "bg_top_bar"));
		line1.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "info_line"));
		callImage.setImageDrawable(ContactUtils.getDrawableByName(skinContext, "sim_phone_selector"));
		msgImage.setImageDrawable(ContactUtils.getDrawableByName(skinContext, "sim_msg_selector"));
		line2.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "list_divider"));
		deleteButton.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "sim_info_del_s"));
		editButton.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "sim_info_edit_s"));
		nameText.setTextColor(skinContext.getResources().getColor(ContactUtils.getColorId(skinContext, "k_green", 2)));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 100 is handled; results for any other code are ignored.
		case 100:
			if (resultCode==RESULT_OK) {
				// data is read without a null check, so a RESULT_OK reply for this code must carry
				// an Intent with "name" and "phone".
				contactName = data.getStringExtra("name");
				contactPhone = data.getStringExtra("phone");
				nameText.setText(contactName);
				phoneText.setText(contactPhone);
				isModified = true;
			}else{
				// Any non-OK result clears the flag. An edit that succeeded followed by one that
				// was cancelled leaves isModified false, and back then reports RESULT_CANCELED.
				isModified = false;
			}
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isModified) {
				// setResult must come before finish for the caller to receive the code.
				setResult(RESULT_OK);
			}else{
				setResult(RESULT_CANCELED);
			}
			finish();
			break;
		}
		// true is returned for every key, so no key event reaches super.onKeyDown and keys other
		// than back are swallowed.
		return true;
	}

}
