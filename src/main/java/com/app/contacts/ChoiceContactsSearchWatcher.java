/*
 * Carries text typed in the main search box over to the header search box. The first non-empty
 * text creates the ChoiceContactsHeaderSearchWatcher, attaches it to headerSearchEdit, and swaps
 * the contact list and ruler for the result list. Later non-empty changes only copy the text
 * across and give the header box focus; empty text is ignored.
 */
package com.app.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.talbenia.contact.util.ChoiceContactsHeaderSearchWatcher;

/**
 * 处理搜索事件.
 * 
 */
final class ChoiceContactsSearchWatcher implements TextWatcher {

	/**
	 * 要处理的acitvity.
	 */
	private ChoiceContactsActivity activity;

	/**
	 * 构造.
	 * 
	 * @param activity
	 *            {ChoiceContactsActivity}
	 */
	ChoiceContactsSearchWatcher(final ChoiceContactsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// 监测到有搜索的字文本出现
		if (!TextUtils.isEmpty(s)) {
			// Spaces are stripped, so "ab c" is stored as "abc".
			activity.searchKey = s.toString().replace(" ", "");
			// contactHelper doubles as a once-only flag: after it is set, this code never attaches
			// a second watcher or toggles the lists again.
			if (activity.contactHelper == null) {
				// 搜索帮助类
				activity.contactHelper = new ChoiceContactsHeaderSearchWatcher(activity);
				// 头部搜索栏监测
				activity.headerSearchEdit.addTextChangedListener(
						activity.contactHelper);
				activity.contactList.setVisibility(View.GONE);
				activity.rulerView.setVisibility(View.GONE);
				activity.searchResultList.setVisibility(View.VISIBLE);
			}
			// 同步搜索文本到头部搜索框
			activity.headerSearchEdit.setText(s.toString());
			activity.headerSearchEdit.setSelection(activity.searchEdit
					.getText().length());
			activity.headerSearchEdit.setFocusable(true);
			activity.headerSearchEdit.setFocusableInTouchMode(true);
			activity.headerSearchEdit.requestFocus();
		}
	}
}
