/*
 * Opens a contact's detail screen from a tap, passing the tapped view's tag as the string extra
 * "id" through the activity's shared intent field.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;

final class ContactInfoClickListener implements View.OnClickListener {
	private ContactsInfoActivity activity;

	ContactInfoClickListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.intent = new Intent(activity, ContactsInfoActivity.class);
		activity.intent.putExtra("id", "" + v.getTag());
		activity.startActivity(activity.intent);
	}
}
