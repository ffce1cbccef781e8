/*
 * Handles a tap on a phone row by logging a usage event and dialing the number held in the tapped
 * view's tag.
 */
package com.app.contacts;

import android.view.View;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

final class CallClickListener implements View.OnClickListener {
	private ContactsInfoActivity activity;

	CallClickListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		UserLog.submitLog(activity, UserLogEnum.LOG096);
		// The tapped view must carry a tag, because toString on a null tag throws.
		ContactUtils.callNumber(activity, v.getTag().toString());
	}
}
