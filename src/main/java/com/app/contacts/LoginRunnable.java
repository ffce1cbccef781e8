/*
 * Runs on a worker thread to log in. It builds the login request URL from the trimmed account and
 * password inputs and stores it in defaultText. It then posts the URL through postMessage with
 * code 120, trying twice before reporting failure.
 */
package com.app.contacts;

import android.os.Message;

/**
 * 用户信息界面-用户登录操作
 * 
 */
final class LoginRunnable implements Runnable {

	private UserInfoActivity activity;
	
	LoginRunnable(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.defaultText = "http://www.service.example/software/user/login/" +
				activity.accountInput.getText().toString().trim() + "/" +
				activity.passwordInput.getText().toString().trim();

		// 失败时重试一次
		if (!activity.postMessage(activity.defaultText, 120)) {
			// This is the second attempt. If it also returns false, message 100 carrying a
			// connection-failure text is sent to activity.handler.
			if (!activity.postMessage(activity.defaultText, 120)) {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = "连接服务器失败,请重试";
				activity.handler.sendMessage(msg);
			}
		}
	}
	
}
