/*
 * Deletes an input row: the clicked button's grandparent is taken as the row and removed from
 * itemContainer. The button must therefore sit exactly two levels inside that row.
 */
package com.app.contacts;

import android.view.View;

/**
 * 移除联系方式项 监听器.
 */
final class EditContactsRemoveClickListener implements
		View.OnClickListener {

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
	EditContactsRemoveClickListener(final EditContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		View parent = (View) view.getParent().getParent();
		activity.itemContainer.removeView(parent);
	}
}
