/*
 * Dialog click listener that, for any button, asks ContactsGroup to show group dialog 125 with no
 * arguments.
 */
package com.app.contacts;

import android.content.DialogInterface;

/**
 * 联系人分组操作监听器
 */
final class GroupActionListener implements DialogInterface.OnClickListener {
	/**分组类*/
	private ContactsGroup group;
	/**构造器*/
	GroupActionListener(ContactsGroup group){
		this.group = group;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		group.showGroupDialog(125, null);
	}
}
