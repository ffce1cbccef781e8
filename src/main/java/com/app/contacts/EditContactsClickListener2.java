/*
 * Click handler that asks EditContactsActivity to show its edit dialog with id 4, passing no
 * extras bundle.
 */
package com.app.contacts;

import android.view.View;

/**
 * 显示添加项选择框.
 */
final class EditContactsClickListener2 implements View.OnClickListener {

	/**
	 * 要处理的activity.
	 */
	private EditContactsActivity activity;

	/**
	 * 构造.
	 * 
	 * @param activity
	 *            {EditContactsActivity}
	 */
	EditContactsClickListener2(final EditContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.showEditDialog(4, null);
	}
}
