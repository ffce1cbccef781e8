/*
 * Takes the chosen list entry as a phone number, puts it in a bundle under "phonenum" and opens
 * dialog 121 with it, so which must index dialogItems.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;

final class UserInfoDialogListener implements DialogInterface.OnClickListener {
	private UserInfoActivity activity;

	UserInfoDialogListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Bundle bundle = new Bundle();
		bundle.putString("phonenum", activity.dialogItems[which]);
		activity.showAlertDialog(121, bundle);
	}
}
