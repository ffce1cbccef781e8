/*
 * Dialog button listener whose click does nothing, so pressing the button only closes the dialog
 * by the dialog's default behavior.
 */
package com.app.contacts;

import android.content.DialogInterface;

/**
 * 用户信息界面-不做任何处理的对话框按钮事件句柄
 *
 */
final class UserInfoNoopClickListener implements DialogInterface.OnClickListener {

	private UserInfoActivity activity;

	UserInfoNoopClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
