/*
 * Confirms bulk deletion by asking the group screen to show dialog 200. The bundle carries a
 * progress title, the number of checked contacts, and operation code 4.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 批量删除联系人 监听器.
 */
final class GroupDeleteContactsClickListener implements
		DialogInterface.OnClickListener {

	/**
	 * 要操作的group实例.
	 */
	private ContactsGroup group;

	/**
	 * 构造.
	 * 
	 * @param group
	 *            {ContactsGroup}
	 */
	GroupDeleteContactsClickListener(final ContactsGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "正在删除联系人...");
		// The count is taken at click time, so it matches the selection as it stood when the user
		// confirmed.
		bundle.putInt("count", group.countChecked());
		bundle.putInt("operate", 4);
		group.showGroupDialog(200, bundle);

	}
}
