package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 重置密码确认框（对话框 112）的确定按钮：在后台请求服务器重置密码（bundle 带 "phonenumber"）。
 */
final class PasswordResetConfirmListener implements DialogInterface.OnClickListener {

	final UserInfoActivity activity;
	private final Bundle bundle;

	PasswordResetConfirmListener(UserInfoActivity activity, Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new Thread(new PasswordResetTask(this, bundle)).start();
	}
}
