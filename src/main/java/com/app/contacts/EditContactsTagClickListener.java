/*
 * Opens the special-day editor for the tapped button. The button is stored in anniversaryButton,
 * and its content description is passed as "tag" in the shared extras bundle to dialog id 2.
 */
package com.app.contacts;

import android.view.View;
import android.widget.Button;

/**
 * 特别日子 标签监听器.
 */
final class EditContactsTagClickListener implements View.OnClickListener {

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
	EditContactsTagClickListener(final EditContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.anniversaryButton = (Button) view;
		// The shared bundle is cleared first so keys left by an earlier dialog are not carried
		// along.
		activity.extras.clear();
		activity.extras.putString("tag", activity.anniversaryButton
				.getContentDescription().toString());
		activity.showEditDialog(2, activity.extras);
	}
}
