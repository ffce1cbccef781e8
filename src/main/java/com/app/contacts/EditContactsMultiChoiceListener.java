/*
 * Records each tick in the group multi-choice dialog into checkedGroups, whose indexes match the
 * dialog's items. which must be within the array's length or the assignment throws.
 */
package com.app.contacts;

import android.content.DialogInterface;

/**
 * 编辑联系人多选 点击监听器.
 */
final class EditContactsMultiChoiceListener implements
		DialogInterface.OnMultiChoiceClickListener {

	/**
	 * 要编辑的activity.
	 */
	private EditContactsActivity activity;

	/**
	 * 构造.
	 * 
	 * @param activity
	 *            {EditContactsActivity}
	 */
	EditContactsMultiChoiceListener(final EditContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which,
			final boolean isChecked) {
		activity.checkedGroups[which] = isChecked;
	}
}
