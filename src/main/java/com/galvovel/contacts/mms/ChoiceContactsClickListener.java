/*
 * Opens the contact chooser on click and waits for its result under request code 20, which comes
 * back to the activity's result handling.
 */
package com.galvovel.contacts.mms;

import android.content.Intent;
import android.view.View;

import com.app.contacts.ChoiceContactsActivity;

final class ChoiceContactsClickListener implements View.OnClickListener {
	
	private ComposeMessageActivity activity;
	
	ChoiceContactsClickListener(ComposeMessageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
        Intent intent = new Intent(activity, ChoiceContactsActivity.class);
        intent.putExtra("come_from", 7);
        activity.startActivityForResult(intent, 20);
	}
}
