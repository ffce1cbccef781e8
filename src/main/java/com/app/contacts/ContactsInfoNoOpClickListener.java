/*
 * Click handler that deliberately does nothing; it only lets a dialog button close the dialog.
 */
package com.app.contacts;

import android.content.DialogInterface;

/**
 * 联系人详情对话框监听器(点击空操作)
 */
final class ContactsInfoNoOpClickListener implements DialogInterface.OnClickListener {

	private ContactsInfoActivity activity;

	ContactsInfoNoOpClickListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// 空操作
	}
}
