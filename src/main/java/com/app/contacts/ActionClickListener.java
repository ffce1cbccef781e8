/*
 * Handles a tap on a contact detail row by logging a usage event and opening an SMS to the tapped
 * view's tag.
 */
package com.app.contacts;

import android.view.View;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

final class ActionClickListener implements View.OnClickListener {

	private ContactsInfoActivity activity;

	ActionClickListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		UserLog.submitLog(activity, UserLogEnum.LOG097);
		// Concatenating with "" turns the tag into text, so a null tag becomes "null" instead of
		// throwing.
		ContactUtils.sendSms(activity, v.getTag() + "");
	}
}
