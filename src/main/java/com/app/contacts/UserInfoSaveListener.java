/*
 * Trims and validates the typed phone number. Only a valid number is stored on the activity, after
 * which the validating label is shown and AddPhoneRunnable starts on a new thread.
 */
package com.app.contacts;

import android.view.View;
import android.widget.EditText;

final class UserInfoSaveListener implements View.OnClickListener {
	private final EditText text;
	final UserInfoActivity activity;

	UserInfoSaveListener(UserInfoActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	public final void onClick(View v) {
		if (activity.isValidPhone(text.getText().toString().trim())) {
			activity.placeholder = text.getText().toString().trim();
			activity.validateLoadingText.setVisibility(View.VISIBLE);
			new Thread(new AddPhoneRunnable(this, text)).start();
		}
	}
}
