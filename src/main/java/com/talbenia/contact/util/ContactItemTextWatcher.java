/*
 * After every edit of the watched text, marks the given ContactsItem as updated through
 * setUpdate(true). The other two callbacks do nothing, so even an edit that restores the old text
 * sets the flag.
 */
package com.talbenia.contact.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.talbenia.contact.model.ContactsItem;

/**
 * 
 * @Description类名：ContactItemTextWatcher
 * @Description描述：联系人文本框被编辑后，将联系人的更新状态设置为true
 */
public final class ContactItemTextWatcher implements TextWatcher {
	private ContactsItem item;
	public ContactItemTextWatcher(ContactsItem item) {
		this.item = item;
	}
	
	public final void afterTextChanged(Editable e){
	item.setUpdate(true);
	}
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
