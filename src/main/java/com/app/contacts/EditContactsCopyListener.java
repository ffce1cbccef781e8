/*
 * Dialog click listener that copies the text of the activity's selfTagEdit field onto
 * anniversaryButton.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 联系人编辑复制监听器
 */
final class EditContactsCopyListener implements DialogInterface.OnClickListener {
	/**联系人编辑界面*/
	private EditContactsActivity activity;
	/**构造器*/
	EditContactsCopyListener(EditContactsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Empty text leaves the button's current label as it is.
		if (!TextUtils.isEmpty(activity.selfTagEdit.getText())) {
			activity.anniversaryButton.setText(activity.selfTagEdit.getText());
		}
	}
}
