/*
 * Handles the group options list: item 0 opens edit dialog 120 with the editgroup title and the
 * current group name, and item 1 opens dialog 123. Any other index does nothing.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 联系人分组操作监听器
 */
final class GroupOptionsListener implements DialogInterface.OnClickListener {
	/**分组类*/
	private ContactsGroup group;
	/**构造器*/
	GroupOptionsListener(ContactsGroup group){
		this.group = group;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Bundle bundle = new Bundle();
			bundle.putString("title", group.getString(R.string.editgroup));
			bundle.putString("groupname", group.groupName);
			group.showGroupDialog(120, bundle);
		} else if (which == 1) {
			group.showGroupDialog(123, null);
		}
	}
}
