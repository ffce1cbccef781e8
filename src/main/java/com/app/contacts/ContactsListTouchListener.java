/*
 * Hides the soft keyboard whenever the contact list is touched.
 */
package com.app.contacts;

import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人列表界面-触摸事件
 * 
 */
final class ContactsListTouchListener implements View.OnTouchListener {

	private ContactsListActivity activity;
	
	ContactsListTouchListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		activity.hideKeyboard();
		// Returning false lets the list still handle the touch, so scrolling and clicks keep
		// working.
		return false;
	}

}
