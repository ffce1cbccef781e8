/*
 * On each focus change, clears the search box hint while the box is focused and records timer
 * status through UserLog.
 */
package com.app.contacts;

import android.view.View;

import com.talbenia.contact.util.UserLog;

/**
 * 联系人列表界面-搜索框焦点变化事件句柄
 * 
 */
final class SearchFocusChangeListener implements View.OnFocusChangeListener {

	private ContactsListActivity activity;
	
	SearchFocusChangeListener(ContactsListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Checks searchEdit itself rather than v. Nothing here restores the hint when focus is
		// lost.
		if(activity.searchEdit.isFocused()){
			activity.searchEdit.setHint("");
		}
		UserLog.logTimerStatus(activity);
	}
	
}
