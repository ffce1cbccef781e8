/*
 * Shows or hides the activity's sortView as the keyboard layout reports shown or hidden states.
 * This happens only while no search text is entered.
 */
package com.app.contacts;

import android.text.TextUtils;
import android.view.View;

import com.galvovel.contacts.ui.KeyboardLayout;
import com.galvovel.contacts.ui.PositionListener;

/**
 * 联系人列表界面-排序视图显隐回调类
 * 
 */
final class ContactsListVisibilityListener implements PositionListener {
	
	private ContactsListActivity activity;
	
	ContactsListVisibilityListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPositionSelected(int state) {
		// With a search term present, sortView is left unchanged. States other than the two
		// keyboard constants are ignored in every case.
		if (TextUtils.isEmpty(activity.searchText)) {
			switch (state) {
			case KeyboardLayout.KEYBOARD_SHOWN:
				activity.sortView.setVisibility(View.INVISIBLE);
				break;
			case KeyboardLayout.KEYBOARD_HIDDEN:
				activity.sortView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

}
