/*
 * On confirmation, deletes the current contact by its id, finishes the detail activity and then
 * shows a short success toast.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {

	private ContactsInfoActivity activity;

	DeleteConfirmListener2(ContactsInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ContactUtils.deleteContact(activity, activity.contactId);
		activity.finish();
		activity.showToast("删除成功!", Toast.LENGTH_SHORT);
	}
}
