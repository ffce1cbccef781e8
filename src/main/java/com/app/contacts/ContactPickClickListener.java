/*
 * Starts the contact picker for a relation entry. It remembers the tapped button, marks any
 * contact item already linked to it as deleted, and launches the picker with request code 8 and a
 * list of ids to exclude.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.talbenia.contact.model.ContactsItem;
import com.talbenia.contact.util.ContactUtils;

import java.util.ArrayList;

final class ContactPickClickListener implements View.OnClickListener {

	private EditContactsActivity activity;

	ContactPickClickListener(EditContactsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.anniversaryButton = (Button) v;
		if (null != activity.anniversaryButton.getTag()) {
			((ContactsItem) activity.anniversaryButton.getTag()).setDelete(true);
			// The tag is cleared so the button no longer points at the item that was just flagged
			// as deleted.
			activity.anniversaryButton.setTag(null);
		}
		activity.intent = new Intent(activity,
				ChoiceContactsActivity.class);
		activity.intent.putExtra("come_from", 4);
		// Ids already present in the item container form the exclusion list, and the contact being
		// edited is added to it when contactsInfo exists.
		ArrayList<String> aboutList = ContactUtils
				.collectIds(activity.itemContainer);
		if (null != activity.contactsInfo) {
			aboutList.add(activity.contactsInfo.getId());// 把自己提过滤
		}
		activity.intent.putStringArrayListExtra("aboutList", aboutList);

		activity.startActivityForResult(activity.intent, 8);
	}
}
