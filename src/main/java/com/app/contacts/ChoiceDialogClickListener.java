/*
 * Handles the choice of one number from a contact with several numbers, storing it and returning
 * the result to the caller.
 */
package com.app.contacts;

import android.content.DialogInterface;

/**
 * 选择联系人对话框监听（多个号码）
 */
final class ChoiceDialogClickListener implements DialogInterface.OnClickListener {

	private ChoiceContactsActivity activity;

	ChoiceDialogClickListener(ChoiceContactsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// which is the position of the tapped item, used as an index into phoneNumbers.
		this.activity.selectedNumber = this.activity.phoneNumbers[which];
		this.activity.returnResult();
		dialog.dismiss();
	}
}
