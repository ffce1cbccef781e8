/*
 * Closes the contact picker without a selection: a click reports RESULT_CANCELED to whatever
 * started the activity and then finishes it.
 */
package com.app.contacts;

import android.app.Activity;
import android.view.View;

/**
 * 取消按钮监听器.
 * 
 */
final class ChoiceContactsCancelClickListener implements View.OnClickListener {

	/**
	 * 要处理的activity.
	 */
	private ChoiceContactsActivity activity;

	/**
	 * 构造.
	 * 
	 * @param activity
	 *            {ChoiceContactsActivity}
	 */
	ChoiceContactsCancelClickListener(final ChoiceContactsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// The result is set before finish() so the caller receives the cancel code when the
		// activity closes.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
