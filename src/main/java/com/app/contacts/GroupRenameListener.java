/*
 * Handles OK in the rename dialog. It checks the typed name, renames the group whose ID is stored
 * under "groupd_id", changes that group's label in groupItems and refreshes the grid. Failed
 * checks show a toast and leave the group as it is.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.talbenia.contact.model.LabelNumberPair;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

/**
 * 联系人分组重命名监听器
 */
final class GroupRenameListener implements DialogInterface.OnClickListener {
	/**分组类*/
	private ContactsGroup group;
	/**重命名文本框*/
	private final EditText nameInput;
	private final Bundle args;
	/**
	 * 构造器
	 * @param group 分组类对象
	 * @param nameInput 重命名文本框
	 * @param args 参数对象
	 */
	GroupRenameListener(ContactsGroup group, EditText nameInput, Bundle args){
		this.group = group;
		this.nameInput = nameInput;
		this.args = args;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Empty input returns with no message.
		if (!TextUtils.isEmpty(nameInput.getText())) {
			// The limit is 10 characters: a 10-character name passes, and an 11-character one
			// shows the group_title toast.
			if (nameInput.getText().length() <= 10) {
				// A name that groupExists reports as taken shows the groupisexist toast and
				// nothing is renamed.
				if (!ContactUtils.groupExists(nameInput.getText().toString(), group)) {
					UserLog.submitLog(group.getApplicationContext(), UserLogEnum.LOG079);
					ContactUtils.renameGroup(group.getApplicationContext(), args
							.getInt("groupd_id"), nameInput.getText().toString());
					// Only matching entries in memory get the new label, so the grid shows it
					// without reloading the groups.
					for (LabelNumberPair item : group.groupItems) {
						if (item.getNumber() == args.getInt("groupd_id")) {
							item.setLabel(nameInput.getText().toString());
						}
					}
					// The grid's selection is restored from currentGroupId before the list is
					// reset and redrawn.
					group.gridAdapter.selectedIndex = group.currentGroupId;
					group.gridAdapter.setList(group.groupItems);
					group.gridAdapter.notifyDataSetChanged();
				} else {
					group.showToast(group.getString(R.string.groupisexist), Toast.LENGTH_SHORT);
				}
			} else {
				group.showToast(group.getString(R.string.group_title), Toast.LENGTH_SHORT);
			}
		}
	}
}
