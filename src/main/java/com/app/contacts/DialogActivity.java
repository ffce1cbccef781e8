/*
 * Shows a compact popup about one phone number and lets the user call, text, block, or open the
 * contact from it. onCreate binds the views, fills them from the "phone" and "name" intent extras
 * and sizes the window to the display. onResume reapplies themed drawables each time the screen
 * comes back. onClick dispatches on which view was tapped. phoneNumber and contactName are set
 * once in onCreate and read by the actions in onClick, most of which finish the activity.
 */
package com.app.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;

public class DialogActivity extends BaseActivity implements OnClickListener {

	private TextView nameText = null;
	private TextView phoneText = null;
	private TextView phoneTimeText = null;
	private ImageView phoneButton = null;
	private ImageView messageButton = null;
	private ImageView blockButton = null;
	private ImageView closeButton = null;
	private ImageView arrowImage = null;
	private RelativeLayout topLayout = null;
	private LinearLayout rootLayout = null;

	/**
	 * Both defaults are replaced in onCreate by getStringExtra, which returns null when the extra
	 * is absent. These fields can therefore hold null, and the name is only ever tested with
	 * TextUtils.isEmpty, which treats null and "" alike.
	 */
	private String phoneNumber = "";
	private String contactName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContactUtils.prepareActivity(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.dialog_activity);

		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		phoneTimeText = (TextView) findViewById(R.id.tv_phone_time);
		phoneButton = (ImageView) findViewById(R.id.iv_phone);
		messageButton = (ImageView) findViewById(R.id.iv_message);
		blockButton = (ImageView) findViewById(R.id.iv_black);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		topLayout = (RelativeLayout) findViewById(R.id.rl_content_top);
		arrowImage = (ImageView) findViewById(R.id.iv_arrow);
		rootLayout = (LinearLayout) findViewById(R.id.ll_content_root);

		phoneNumber = getIntent().getStringExtra("phone");
		contactName = getIntent().getStringExtra("name");

		ContactUtils.loadPhoneInfo(this, phoneNumber);

		// With no name the view is emptied and made GONE, so it takes no space. The empty text
		// matters later: a tap on the number reads nameText's text to decide between the editor
		// and the details screen.
		if (TextUtils.isEmpty(contactName)) {
			nameText.setText("");
			nameText.setVisibility(View.GONE);
		} else {
			nameText.setText(contactName);
		}

		// The listener is attached even when the view is GONE, but a GONE view cannot be tapped,
		// so the nameText branch of onClick runs only when a name was supplied.
		nameText.setOnClickListener(this);
		phoneText.setText(phoneNumber);
		phoneTimeText.setText(ContactUtils.getPhoneTimeText(this, phoneNumber));

		phoneButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		blockButton.setOnClickListener(this);

		phoneText.setOnClickListener(this);

		// TYPE_SYSTEM_ALERT lets this window be shown above ordinary application windows.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		LayoutParams params = getWindow().getAttributes();
		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// 竖屏时占满屏宽，横屏时占一半
		if (display.getHeight() > display.getWidth()) {
			params.width = (int) (display.getWidth() * 1.0);
		} else {
			params.width = (int) (display.getWidth() * 0.5);
		}
		// The params object from getAttributes is only a copy to edit, so setAttributes is needed
		// to apply the new width.
		getWindow().setAttributes(params);
		UserLog.submitLog(DialogActivity.this, UserLog.UserLogEnum.LOG043);

	}

	@Override
	protected void onResume() {

		// The theme is looked up again on every resume, so a theme change made while the popup was
		// hidden shows on return. Drawables are resolved by name string, so each name must exist
		// in the theme.
		Context themeContext = ContactUtils.getThemeContext(this.getApplicationContext());
		topLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "bg_dialog_top"));
		arrowImage.setImageDrawable(ContactUtils.getThemeDrawable(themeContext, "missed_call_a"));
		closeButton.setImageDrawable(ContactUtils.getThemeDrawable(themeContext, "dialog_close"));
		phoneButton.setImageDrawable(ContactUtils.getThemeDrawable(themeContext, "dialog_phone_selector"));
		messageButton.setImageDrawable(ContactUtils.getThemeDrawable(themeContext, "dialog_message_selector"));
		blockButton.setImageDrawable(ContactUtils.getThemeDrawable(themeContext, "dialog_black_selector"));
		rootLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "bg_dialog_center"));

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (closeButton == v) {
			this.finish();
			UserLog.submitLog(this, UserLog.UserLogEnum.LOG161);
		} else if (messageButton == v) {
			ContactUtils.sendSms(this, phoneNumber);
			this.finish();
			UserLog.submitLog(this, UserLog.UserLogEnum.LOG163);
		} else if (phoneButton == v) {
			ContactUtils.callPhone(this, phoneNumber);
			this.finish();
			UserLog.submitLog(this, UserLog.UserLogEnum.LOG162);
		} else if (blockButton == v) {
			// Without a name, the number doubles as the blacklist label; for example, "5550100" is
			// passed as both label and number.
			if (TextUtils.isEmpty(contactName)) {
				ContactUtils.addToBlacklist(this, phoneNumber, phoneNumber);
			} else {
				ContactUtils.addToBlacklist(this, contactName, phoneNumber);
			}
			Toast.makeText(DialogActivity.this, R.string.handle_success, Toast.LENGTH_SHORT).show();
			this.finish();
			UserLog.submitLog(this, UserLog.UserLogEnum.LOG164);
		} else if (v == phoneText) {
			Intent intent = null;
			// An empty name (set that way in onCreate) means no saved contact, so the editor opens
			// prefilled with the shown number. Otherwise the contact id is looked up from the
			// formatted number and passed as a String, since id + "" converts it.
			if (TextUtils.isEmpty(nameText.getText())) {
				intent = new Intent(this, EditContactsActivity.class);
				intent.putExtra("contacts_phone", phoneText.getText().toString());
				startActivity(intent);
			} else {
				intent = new Intent(this, ContactsInfoActivity.class);
				int id = ContactUtils.getContactId(this, ContactUtils.formatPhone(phoneText.getText().toString()));
				intent.putExtra("id", id + "");
				startActivity(intent);
			}
			this.finish();
		} else if (v == nameText) {
			Intent intent = new Intent(this, ContactsInfoActivity.class);
			int id = ContactUtils.getContactId(this, ContactUtils.formatPhone(phoneText.getText().toString()));
			intent.putExtra("id", id + "");
			startActivity(intent);
		}

	}
}
