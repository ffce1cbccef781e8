/*
 * Form for adding or editing a SIM card contact. When the intent carries a "name" extra, the form
 * switches to edit mode. The name and "phone" extras then prefill the fields, are kept as
 * originalName and originalPhone, and the title changes; otherwise both fields start empty. Save
 * and cancel get listeners built around this activity. onResume applies the current skin to the
 * backgrounds, buttons, dividers and label colors.
 */
package com.app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

public class NewSimCardContactsActivity extends BaseActivity {
	EditText nameEdit;
	EditText phoneEdit;
	/**
	 * Null in add mode. The phone extra is read only when a name extra is present, so
	 * originalPhone also stays null without one.
	 */
	String originalName;
	String originalPhone;
	private Button doneButton;
	private Button cancelButton;
	private TextView titleText;
	private TextView userPhoneView;
	private TextView userNameView;
	private View flagView;
	/**
	 * Becomes true only when onCreate finds a name extra.
	 */
	boolean isEditMode = false;
	private RelativeLayout rootLayout = null;
	private View flagView2 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_sim_contacts);
		this.flagView = findViewById(R.id.view_flag);
		this.flagView2 = findViewById(R.id.view_flag2);
		this.nameEdit = (EditText) findViewById(R.id.name_edit_sim);
		this.phoneEdit = (EditText) findViewById(R.id.phone_edit_sim);
		this.doneButton = (Button) findViewById(R.id.done_sim);
		this.cancelButton = (Button) findViewById(R.id.cancel_sim);
		this.titleText = (TextView) findViewById(R.id.title_text);
		this.userPhoneView = (TextView) findViewById(R.id.tv_user_phone);
		this.userNameView = (TextView) findViewById(R.id.tv_user_name);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		originalName = getIntent().getStringExtra("name");

		if (originalName != null) {
			originalPhone = getIntent().getStringExtra("phone");
			this.nameEdit.setText(originalName);
			this.phoneEdit.setText(originalPhone);
			this.titleText.setText("编辑Sim卡联系人");
			this.isEditMode = true;
		}
		doneButton.setOnClickListener(new SimContactSaveListener(this));
		cancelButton.setOnClickListener(new SimContactCancelListener(this));

	}

	/**
	 * called when activity is displayed when startActivity() called
	 */
	@Override
	protected void onResume() {
		// Re-applied on every resume so the page picks up the current skin. Both labels take the
		// same k_green color resource.
		super.onResume();
		Context context = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_top_bar"));
		doneButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "edit_left_selector"));
		cancelButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "edit_right_selector"));
		flagView.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "list_divider"));
		flagView2.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "list_divider"));
		this.userPhoneView.setTextColor(context.getResources().getColor(
				ContactUtils.getResourceId(context, "k_green", 2)));
		this.userNameView.setTextColor(context.getResources().getColor(
				ContactUtils.getResourceId(context, "k_green", 2)));
	}
}
