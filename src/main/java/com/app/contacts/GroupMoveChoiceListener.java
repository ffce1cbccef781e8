/*
 * Handles the choice of a target group in the move dialog. It stores mode 2 and the target group
 * ID on ContactsGroup, then opens dialog 200 with operate 2, the code ContactsGroupTask treats as
 * move.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 联系人分组移动选择监听器
 */
final class GroupMoveChoiceListener implements DialogInterface.OnClickListener {
	/**分组类*/
	private ContactsGroup group;
	/**所有分组名称*/
	private final String[] names;
	/**
	 * 构造器
	 * @param group 分组类对象
	 * @param names 所有分组名称
	 */
	GroupMoveChoiceListener(ContactsGroup group, String[] names){
		this.group = group;
		this.names = names;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		group.unusedIndexB = 2;
		// which indexes names, and groupMap turns the chosen name into its group ID, so names must
		// match groupMap keys.
		group.unusedIndexA = group.groupMap.get(names[which]);
		Bundle bundle = new Bundle();
		bundle.putString("title", "正在移动分组...");
		bundle.putInt("operate", 2);
		bundle.putInt("count", group.countChecked());
		group.showGroupDialog(200, bundle);
	}
}
