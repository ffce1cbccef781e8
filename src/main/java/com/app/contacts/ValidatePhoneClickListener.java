/*
 * Rejects an empty trimmed phone number with a toast. Otherwise it starts a PhoneAuthTask on a new
 * thread, passing this listener and the phone field.
 */
package com.app.contacts;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * 用户信息界面-验证手机号按钮事件句柄
 * 
 */
final class ValidatePhoneClickListener implements View.OnClickListener {

	final UserInfoActivity activity;
	private final EditText phoneField;
	
	ValidatePhoneClickListener(UserInfoActivity activity, EditText phoneField) {
		this.activity = activity;
		this.phoneField = phoneField;
	}
	
	@Override
	public final void onClick(View v) {
		// Only emptiness is checked here. Any non-empty text, whatever its format, starts the
		// task.
		if (TextUtils.isEmpty(phoneField.getText().toString().trim())) {
			activity.showToast(activity.getString(R.string.validate_phone_notnull), 0);
		} else {
			new Thread(new PhoneAuthTask(this, phoneField)).start();
		}
	}

}
