/*
 * Dismiss listener that clears the busy flag in ContactsGroup.globalProperties when a group dialog
 * closes.
 */
package com.app.contacts;

import android.content.DialogInterface;

/**
 * 联系人分组窗口消失监听器
 */
final class GroupDialogDismissListener implements DialogInterface.OnDismissListener {
	/**分组类*/
	private ContactsGroup group;
	/**构造器*/
	GroupDialogDismissListener(ContactsGroup group){
		this.group = group;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		group.globalProperties.setBusy(false);
	}
}
