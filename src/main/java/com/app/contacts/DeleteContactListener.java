package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;

final class DeleteContactListener implements DialogInterface.OnClickListener {

	private ContactsListActivity activity;
	private final Bundle args;
	
	DeleteContactListener(ContactsListActivity activity, Bundle args) {
		this.activity = activity;
		this.args = args;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ContactUtils.deleteRawContact(this.activity
				.getApplicationContext(), this.args.getString("raw_contact_id"));
		this.activity.removeContact(args.getString("raw_contact_id"));
		if (!this.activity.searchEdit.isFocused()) {
			this.activity.searchEdit.setHint(this.activity
					.getString(R.string.search_hint).replace("x", 
						String.valueOf(this.activity.appProps.cachedContacts.size())));
		}
		this.activity.refreshContactList();
		this.activity.cancelSearchTask();
		Toast.makeText(this.activity, R.string.deletesuccess, Toast.LENGTH_SHORT).show();
	}
	
}
