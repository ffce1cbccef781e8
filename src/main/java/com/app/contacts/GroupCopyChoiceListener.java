/*
 * Handles the choice of a target group in the copy dialog. It stores the target group ID and mode
 * 1 on ContactsGroup, then opens dialog 200 with operate 1, the code ContactsGroupTask treats as
 * copy.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 联系人分组复制选择监听器
 */
final class GroupCopyChoiceListener implements DialogInterface.OnClickListener {
	/**分组类*/
	private ContactsGroup group;
	/**所有分组名称*/
	private final String[] names;
	/**
	 * 构造器
	 * @param group 分组类对象
	 * @param names 所有分组名称
	 */
	GroupCopyChoiceListener(ContactsGroup group, String[] names){
		this.group = group;
		this.names = names;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes names, and the name is looked up in groupMap to get the group ID, so each
		// entry of names must be a groupMap key.
		group.unusedIndexA = group.groupMap.get(names[which]);
		group.unusedIndexB = 1;
		Bundle bundle = new Bundle();
		bundle.putString("title", "正在复制分组...");
		bundle.putInt("operate", 1);
		// count gives the dialog the number of checked contacts.
		bundle.putInt("count", group.countChecked());
		group.showGroupDialog(200, bundle);
	}

}
