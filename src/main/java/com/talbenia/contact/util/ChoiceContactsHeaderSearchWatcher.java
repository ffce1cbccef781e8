/*
 * Reacts to edits in the contact picker's header search box by storing a normalized search key on
 * the activity and switching its views. A non-blank query hides the ruler and has the activity
 * reload its list, while a blank one resets the other search box and shows the full contact list
 * instead of the results. Only afterTextChanged acts.
 */
package com.talbenia.contact.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.app.contacts.ChoiceContactsActivity;

// 选择联系人界面搜索框的监听类
public final class ChoiceContactsHeaderSearchWatcher implements TextWatcher {
	private ChoiceContactsActivity activity;

	/**
	 * 构造方法
	 * @param activity
	 * 			调用该类的Activity
	 */
	public ChoiceContactsHeaderSearchWatcher(ChoiceContactsActivity activity) {
		super();
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s)) {
			// Moves the caret to the end of the typed text after each edit.
			activity.headerSearchEdit.setSelection(activity.headerSearchEdit.getText().toString().length());
		}
		activity.headerSearchEdit.setFocusable(true);
		activity.headerSearchEdit.setFocusableInTouchMode(true);
		activity.headerSearchEdit.requestFocus();
		// Strips every space and lowercases, so "Li Lei" becomes the key "lilei".
		activity.searchKey = s.toString().replace(" ", "").toLowerCase();
		// Input of only spaces counts as blank here, so it restores the full list.
		if (!TextUtils.isEmpty(s.toString().trim())) {
			activity.rulerView.setVisibility(View.GONE);
			activity.reloadList();
		} else {
			activity.searchEdit.setText("");
			activity.searchEdit.setFocusable(true);
			activity.searchEdit.setFocusableInTouchMode(true);
			activity.searchEdit.requestFocus();
			activity.searchEdit.setHint("共有" + activity.allContacts.size() + "个联系人");
			activity.rulerView.setVisibility(View.VISIBLE);
			activity.contactList.setVisibility(View.VISIBLE);
			activity.searchResultList.setVisibility(View.GONE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
