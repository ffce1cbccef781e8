/*
 * Reloads the merge groups for mergeType into contactGroups and sends 110, doing the same work as
 * MergerContactsLoader.
 */
package com.app.contacts;

import com.talbenia.contact.util.ContactUtils;

/**
 * 合并联系人刷新器，重新加载联系人
 */
final class MergerContactsRefresher implements Runnable {
	private MergerContactList contactList;

	MergerContactsRefresher(MergerContactList contactList) {
		this.contactList = contactList;
	}

	public final void run() {
		// 加载联系人分组
		this.contactList.contactGroups = ContactUtils.loadMergeGroups(this.contactList.getApplicationContext(), this.contactList.mergeType);
		this.contactList.handler.sendEmptyMessage(110);
	}
}
