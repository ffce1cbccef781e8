/*
 * Closes the activity's current dialog, if there is one, then opens dialog 110 with no Bundle.
 */
package com.app.contacts;

import android.view.View;

/**
 * 用户信息界面-关闭当前对话框并打开新对话框的按钮事件句柄
 * 
 */
final class UserInfoRetryClickListener implements View.OnClickListener {

	private UserInfoActivity activity;
	
	UserInfoRetryClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		activity.showAlertDialog(110, null);
	}

}
