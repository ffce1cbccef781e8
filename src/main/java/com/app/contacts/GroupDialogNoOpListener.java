/*
 * Dialog click listener whose onClick does nothing, so the button has no effect beyond the
 * dialog's own handling.
 */
package com.app.contacts;

import android.content.DialogInterface;

/**
 * 联系人分组无操作监听器
 */
final class GroupDialogNoOpListener implements DialogInterface.OnClickListener {
	/**分组类*/
	private ContactsGroup group;
	/**构造器*/
	GroupDialogNoOpListener(ContactsGroup group){
		this.group = group;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
