package com.app.contacts;

import android.content.DialogInterface;

/**
 * 编辑联系人头像对话框：0 拍照，1 从相册选择。
 */
final class EditContactsListener implements DialogInterface.OnClickListener {

	private EditContactsActivity activity;

	EditContactsListener(EditContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.takePhoto();
			break;
		case 1:
			activity.pickPhoto();
			break;
		default:
			break;
		}
	}
}
