/*
 * Hides the soft keyboard tied to the name field's window whenever the attached view is touched.
 */
package com.app.contacts;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 名称输入栏的OnTouchListener.
 */
final class EditContactsTouchListener implements View.OnTouchListener {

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
	EditContactsTouchListener(final EditContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(activity.nameEdit.getWindowToken(), 0);
		// Returning false leaves the event unconsumed, so the view still gets its normal touch
		// handling such as clicks and focus.
		return false;
	}
}
