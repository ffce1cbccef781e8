/*
 * Collects the display names of one merge group's rows whose tv_title is hidden and opens
 * EditContactsActivity to merge them, awaiting the result with request code 110. Rows in
 * rootLayout carry their group id in their content description, and the row order matches each
 * group's list in contactGroups.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.contact.model.ContactGroupInfo;
import com.talbenia.contact.util.UserLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并列表监听器(合并选中点击)
 */
final class MergeSelectedClickListener implements View.OnClickListener {
	private MergerContactList contactList;

	MergeSelectedClickListener(MergerContactList contactList) {
		this.contactList = contactList;
	}

	public final void onClick(View v) {
		// The clicked view's parent row holds the group id; concatenating with "" turns a null
		// description into "null".
		String currentGid = "" + ((LinearLayout) v.getParent()).getContentDescription();
		ArrayList<String> contactNames = new ArrayList<String>();
		// notSelected counts rows of other groups seen so far, so i - notSelected is the row's
		// index inside its group. For rows A,A,B,B with group B, i = 2 maps to index 0.
		int notSelected = 0;
		for (int i = 0; i < this.contactList.rootLayout.getChildCount(); ++i) {
			View layout = this.contactList.rootLayout.getChildAt(i);
			if (currentGid.equals(layout.getContentDescription())) {
				TextView title = (TextView) layout.findViewById(R.id.tv_title);
				// A hidden title marks a row that MergerItemToggleListener has toggled off; only
				// those rows are sent to be merged.
				if (title.getVisibility() == View.GONE) {
					ContactGroupInfo info = (ContactGroupInfo) ((List) this.contactList.contactGroups.get(currentGid)).get(i - notSelected);
					contactNames.add(info.getDisplayName());
				}
			} else {
				++notSelected;
			}
		}

		// 日志统计
		UserLog.submitLog(this.contactList, UserLog.UserLogEnum.LOG133);

		this.contactList.intent = new Intent(this.contactList, EditContactsActivity.class);
		// "id" and "come_from" both carry the same marker value, and the names travel under that
		// same key.
		this.contactList.intent.putExtra("id", "meger");
		this.contactList.intent.putExtra("come_from", "meger");
		this.contactList.intent.putStringArrayListExtra("meger", contactNames);
		this.contactList.startActivityForResult(this.contactList.intent, 110);
	}
}
