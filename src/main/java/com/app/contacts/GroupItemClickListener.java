/*
 * Handles taps in the group grid. The last entry opens a dialog instead of switching groups. Any
 * other entry becomes the selected group: checkbox states are reset when the group changes, and
 * the contact list is reloaded from contactsByGroup.
 */
package com.app.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.model.LabelNumberPair;
import com.talbenia.contact.util.ContactUtils;

/**
 * 分组 点击监听器.
 */
final class GroupItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 要处理的分组.
	 */
	private ContactsGroup group;

	/**
	 * 构造.
	 * 
	 * @param group
	 *            {ContactsGroup}
	 */
	GroupItemClickListener(final ContactsGroup group) {
		this.group = group;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The last position acts as an action entry. A current group id other than 0 or -1 gets
		// dialog 110; otherwise dialog 120 is shown.
		if (group.groupItems.size() - 1 == position) {
			// 最后一个item
			if (group.currentGroupId != 0 && group.currentGroupId != -1) {
				group.showGroupDialog(110, null);
			} else {
				group.showGroupDialog(120, null);
			}
		} else {
			// 分组选中项样式处理
			RelativeLayout layout = (RelativeLayout) view;
			group.titleView = (TextView) layout.getChildAt(0);
			LabelNumberPair pair = group.groupItems.get(position);
			group.gridAdapter.selectedIndex = pair.getNumber();
			group.gridAdapter.notifyDataSetChanged();

			// Only a change of group resets selection. States are cleared and refilled with false
			// for each index of the old contactGroups, because the new list is loaded only
			// afterwards.
			if (group.currentGroupId != pair.getNumber()) {
				// 取消当前分组checkbox的checked状态
				group.checkedStates.clear();
				// 取消编辑模式
				group.editMode = false;
				for (int i = 0; i < group.contactGroups.size(); i++) {
					group.checkedStates.put(i, false);
				}
			}

			group.operateBar.setVisibility(View.GONE);

			// 使用新分组重新填充数据并刷新list列表
			group.currentGroupId = pair.getNumber();
			group.contactGroups = ContactUtils.getContactsByGroup(group, pair.getNumber(),
					group.contactsByGroup);
			group.groupAdapter.setItems(group.contactGroups);
			group.groupAdapter.notifyDataSetChanged();
		}
	}
}
