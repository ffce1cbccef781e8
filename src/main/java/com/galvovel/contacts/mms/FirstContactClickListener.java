package com.galvovel.contacts.mms;

import android.view.View;

import com.talbenia.contact.util.ContactUtils;

final class FirstContactClickListener implements View.OnClickListener {
	private ComposeMessageActivity composeActivity;

	FirstContactClickListener(ComposeMessageActivity ComposeMessageActivity) {
		composeActivity = ComposeMessageActivity;
	}

	public final void onClick(View v) {
		ComposeMessageActivity ComposeMessageActivity = composeActivity;
		// Dials the first recipient, so recipients must hold at least one number.
		ContactUtils.callNumber(ComposeMessageActivity, (String)ComposeMessageActivity.recipients.get(0));
	}
}
