/*
 * Handles a pick in the list of addable items, where the option text at index which decides the
 * action. The related-contacts option launches ChoiceContactsActivity for a result, sending the
 * ids already related. Any other option adds an empty input row of that type.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.content.Intent;

import com.talbenia.contact.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关联系人及其他添加项 监听器.
 */
final class EditContactsDialogClickListener implements
		DialogInterface.OnClickListener {

	/**
	 * 要操作的activity.
	 */
	private EditContactsActivity activity;

	/**
	 * 构造.
	 * 
	 * @param activity
	 *            {EditContactsActivity}
	 */
	EditContactsDialogClickListener(final EditContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		String type = activity.options[which];
		// 相关联系人
		if ("相关联系人".equals(type)) {
			activity.intent = new Intent(activity, ChoiceContactsActivity.class);
			activity.intent.putExtra("come_from", 4);
			// The contact being edited appends its own id, so a contact with two related contacts
			// sends three ids.
			List<String> sels = ContactUtils.getRelatedContactIds(activity.itemContainer);
			// 如果当前是编辑联系人, 则添加原始联系人
			if (activity.contactsInfo != null) {
				sels.add(activity.contactsInfo.getId());
			}
			// The cast holds only when getRelatedContactIds returns an ArrayList. Request code
			// 3025 identifies this result when it comes back.
			activity.intent.putStringArrayListExtra("aboutList", (ArrayList<String>) sels);
			// 相关联系人请求
			activity.startActivityForResult(activity.intent,
					3025);
		} else {
			// 添加一条空联系方式item 布局
			activity.addItemRow(activity.options[which], null);
		}
	}
}
