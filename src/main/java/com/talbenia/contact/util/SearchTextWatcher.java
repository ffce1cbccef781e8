/*
 * Drives the search UI of a ContactsListActivity from its search text. After each edit it stores
 * the normalised text in activity.searchText. It then either hides the sort, add and favorite
 * controls and calls startSearch, or, when the text is blank, restores the full contact list.
 */
package com.talbenia.contact.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.app.contacts.ContactsListActivity;

/**
 * 
 * @Description类名：SearchTextWatcher
 * @Description描述：输入关键字检索联系人列表
 */
public final class SearchTextWatcher implements TextWatcher {
	private ContactsListActivity activity = null;public SearchTextWatcher(ContactsListActivity activity) {
		this.activity = activity;
	}
	
	public final void afterTextChanged(Editable s) {

		// 有输入内容时把光标移到末尾
		if(!TextUtils.isEmpty(s)){
			activity.backupSearchEdit.setSelection( activity.backupSearchEdit.getText().toString().length());	
		}
		activity.backupSearchEdit.setFocusable(true);
		activity.backupSearchEdit.setFocusableInTouchMode(true);
		activity.backupSearchEdit.requestFocus();
		// Spaces are removed and letters lower-cased before storing, so "Ab C" is searched as
		// "abc".
		activity.searchText = s.toString().replace(" ", "").toLowerCase();
		// Blank means empty after trim, so input of only spaces takes the reset branch, with
		// searchText already set to "".
		if (!TextUtils.isEmpty(s.toString().trim())) {
			activity.sortView.setVisibility(View.GONE);
			activity.addButton.setVisibility(View.GONE);
			activity.favoriteButton.setVisibility(View.GONE);
			
			activity.startSearch();
		} else {
			// Clearing searchEdit and refocusing it returns the view to the idle list state
			// alongside the visibility changes below.
			activity.searchEdit.setText("");
			activity.searchEdit.setFocusable(true);
			activity.searchEdit.setFocusableInTouchMode(true);
			activity.searchEdit.requestFocus();
			// The hint shows the size of displayedContacts; 12 entries give "共有12个联系人".
			activity.searchEdit.setHint("共有"+activity.displayedContacts.size()+"个联系人");
			activity.sortView.setVisibility(View.VISIBLE);
			activity.contactsListView.setVisibility(View.VISIBLE);
			activity.searchListView.setVisibility(View.GONE);
			activity.noResultView.setVisibility(View.GONE);
			activity.addButton.setVisibility(View.VISIBLE);
			activity.favoriteButton.setVisibility(View.VISIBLE);
		}
		
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
