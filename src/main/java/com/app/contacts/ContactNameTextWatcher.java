/*
 * Marks the contact item behind the name field as changed whenever the field's text changes.
 */
package com.app.contacts;

import android.text.Editable;
import android.text.TextWatcher;

import com.talbenia.contact.model.ContactsItem;

/**
 * 姓名编辑框 监听器.
 */
final class ContactNameTextWatcher implements TextWatcher {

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
	ContactNameTextWatcher(final EditContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s) {

	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// The tag holds the ContactsItem bound to the field; without one, edits mark nothing. Each
		// keystroke sets the flag again, which only ever sets it to true.
		if (activity.nameEdit.getTag() != null) {
			((ContactsItem) activity.nameEdit.getTag()).setUpdate(true);
		}
	}
}
