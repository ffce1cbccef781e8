/*
 * Runs on a worker thread to register a user. It builds the register request URL from the trimmed
 * username, password and phone inputs and stores it in defaultText. It then posts the URL with
 * postMessage using code 110, trying twice before giving up.
 */
package com.app.contacts;

import android.os.Message;

/**
 * 用户信息界面-用户注册处理线程
 * 
 */
final class RegisterRunnable implements Runnable {

	private UserInfoActivity activity;
	
	RegisterRunnable(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.defaultText = "http://www.service.example/software/user/register/" +
				activity.usernameInput.getText().toString().trim() + "/" +
				activity.userPwdInput.getText().toString().trim() + "/" +
				activity.phoneInput.getText().toString().trim();

		// 失败时重试一次
		if (!activity.postMessage(activity.defaultText, 110)) {
			// After a second failure, message 100 with a connection-failure text is sent to
			// activity.handler. A success on either attempt sends nothing from here.
			if (!activity.postMessage(activity.defaultText, 110)) {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = "连接服务器失败,请重试";
				activity.handler.sendMessage(msg);
			}
		}
	}
	
}
