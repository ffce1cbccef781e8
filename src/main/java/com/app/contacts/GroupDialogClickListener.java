/*
 * Handles the group action chooser. Item 0 shows dialog 120 titled with the create-group string.
 * Any other item opens ChoiceContactsActivity for a result with come_from 5 and the current group
 * id.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * 点击分组- 创建分组 OR 添加联系人到分组 监听器.
 */
final class GroupDialogClickListener implements DialogInterface.OnClickListener {

	/**
	 * 需要处理的分组.
	 */
	private ContactsGroup group;

	/**
	 * 构造.
	 * 
	 * @param group
	 *            {ContactsGroup}
	 */
	GroupDialogClickListener(final ContactsGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (which == 0) {
			// 创建分组
			Bundle bundle = new Bundle();
			bundle.putString("title", group.getString(R.string.create_group));
			group.showGroupDialog(120, bundle);
		} else {
			// 添加联系人到分组
			group.intent = new Intent(group, ChoiceContactsActivity.class);
			// The id travels as "groupid", and request code 110 identifies this result when it
			// returns.
			group.intent.putExtra("groupid",
					group.currentGroupId);
			group.intent.putExtra("come_from", 5);
			group.startActivityForResult(group.intent,
					110);
		}
	}
}
