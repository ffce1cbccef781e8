/*
 * On confirmation, deletes one group, logs it, reloads every contact and the group list, and
 * resets the screen to the "全部" entry.
 */
package com.app.contacts;

import android.content.DialogInterface;

import com.talbenia.contact.model.LabelNumberPair;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

/**
 * 联系人分组删除确认监听器
 */
final class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
	/**分组类*/
	private ContactsGroup group;
	private final int groupId;
	private final String groupName;
	/**
	 * 构造器
	 * @param group 分组类对象
	 * @param groupId 分组ID
	 * @param groupName 分组名称
	 */
	GroupDeleteConfirmListener(ContactsGroup group, int groupId, String groupName){
		this.group = group;
		this.groupId = groupId;
		this.groupName = groupName;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ContactUtils.deleteGroup(group, groupId);
		UserLog.submitLog(group.getApplicationContext(), UserLogEnum.LOG078);
		// 重新加载联系人
		group.contactGroups = ContactUtils.loadGroupContacts(group, 0, group.contactsByGroup);
		group.groupAdapter.setItems(group.contactGroups);
		group.titleView = null;
		// 更新数据适配器状态
		group.groupAdapter.notifyDataSetChanged();
		// 重新加载组列表数据
		group.groupItems.clear();
		// loadGroups refills groupItems and returns the name-to-ID map. "全部" (ID 0) is then put
		// first and "+新增+" (ID -1) last, so the grid always starts with the all entry and ends
		// with the add entry.
		group.groupMap = ContactUtils.loadGroups(group, 0, group.groupItems);
		group.groupItems.add(0, new LabelNumberPair("全部", 0));
		group.groupItems.add(new LabelNumberPair("+新增+", -1));
		// 重置当前组
		group.currentGroupId = 0;
		// 更新组适配器状态
		group.gridAdapter.setList(group.groupItems);
		// selectedIndex is a list position while currentGroupId is an ID; both are 0 here, so the
		// first grid item, "全部", is selected.
		group.gridAdapter.selectedIndex = group.currentGroupId;
		group.gridAdapter.notifyDataSetChanged();
	}
}
