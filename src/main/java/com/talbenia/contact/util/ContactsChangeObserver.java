/*
 * On any change notification, sets the three static GlobalProperties flags contactsChanged,
 * contactListDirty and contactsDirty to true. This class never clears them.
 */
package com.talbenia.contact.util;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 
 * @Description类名：ContactsChangeObserver
 * @Description描述：当联系人有变化时，设置变更标志为true
 */
final class ContactsChangeObserver extends ContentObserver {
	public ContactsChangeObserver(Handler handler) {
		super(handler);
	}
	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		GlobalProperties.contactsChanged = true;
		//联系人有变更
		GlobalProperties.contactListDirty = true;	
		//短信收件人缓存重建
		GlobalProperties.contactsDirty = true;
	}
}
