/*
 * Confirms a phone number. When isValidPhone accepts the trimmed text, it closes any open dialog
 * and opens dialog 112, passing the number in a Bundle under "phonenumber".
 */
package com.app.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * 用户信息界面-手机号确认按钮事件句柄
 * 
 */
final class SendPhoneCodeClickListener implements View.OnClickListener {

	private UserInfoActivity activity;
	private final EditText phoneField;
	
	SendPhoneCodeClickListener(UserInfoActivity activity, EditText phoneField) {
		this.activity = activity;
		this.phoneField = phoneField;
	}

	@Override
	public final void onClick(View v) {
		if (activity.isValidPhone(phoneField.getText().toString().trim())) {
			// The current dialog is dismissed before the next one opens, so only one stays on
			// screen. A rejected number leaves the current dialog open.
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			Bundle bundle = new Bundle();
			bundle.putString("phonenumber", phoneField.getText().toString().trim());
			activity.showAlertDialog(112, bundle);
		}
	}

}
