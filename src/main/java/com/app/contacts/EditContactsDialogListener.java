/*
 * Handles a choice from the options list dialog. The entry equal to the custom-label string opens
 * edit dialog 3 with the kept bundle, and any other entry becomes the remembered button's text, so
 * options must line up with the dialog's items.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;

final class EditContactsDialogListener implements DialogInterface.OnClickListener {
	private final Bundle bundle;
	private EditContactsActivity activity;

	EditContactsDialogListener(EditContactsActivity activity, Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (activity.options[which].equals(activity
				.getString(R.string.contacts_self_tag))) {
			activity.showEditDialog(3, bundle);
		} else {
			activity.anniversaryButton.setText(activity.options[which]);
		}
	}
}
