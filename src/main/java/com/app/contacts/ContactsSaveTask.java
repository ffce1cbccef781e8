package com.app.contacts;

import android.os.Message;

import com.talbenia.contact.model.ContactSnapshot;
import com.talbenia.contact.util.ContactUtils;

import java.util.List;

final class ContactsSaveTask implements Runnable {

	private ContactsListActivity activity;
	private final List<ContactSnapshot> contacts;

	ContactsSaveTask(ContactsListActivity activity, final List<ContactSnapshot> arraycontacts) {
		this.activity = activity;
		this.contacts = arraycontacts;
	}

	@Override
	public final void run() {
		int index = 0;
		for (ContactSnapshot contact : this.contacts) {
			++index;
			Message msg = new Message();
			ContactUtils.saveContact(this.activity.getApplicationContext(), contact);
			if (index != contacts.size()) {
				msg.obj = index;
				msg.what = 4;
				this.activity.postHandler.sendMessage(msg);
			} else {
				if (index == contacts.size()) {
					msg.arg1 = 1;
					msg.what = 5;
					this.activity.postHandler.sendMessage(msg);
				}
			}
		}
	}
}
