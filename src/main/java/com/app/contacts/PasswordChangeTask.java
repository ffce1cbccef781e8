/*
 * Runnable that builds a password-reset request from the saved auth token and the trimmed phone
 * and password fields, stores it on the host activity and posts it up to twice; if both posts
 * return false, it sends the handler a what 100 message with an error text.
 */
package com.app.contacts;

import android.os.Message;
import android.widget.EditText;

import com.talbenia.contact.util.ContactUtils;

/**
 * 重置密码任务
 */
final class PasswordChangeTask implements Runnable {
	/**主机*/
	private PasswordChangeClickListener host;
	/**手机号码*/
	private final EditText userName;
	/**新密码*/
	private final EditText password;
	/**
	 * 构造器
	 * @param changer 主机
	 * @param userName 手机号码
	 * @param password 新密码
	 */
	PasswordChangeTask(PasswordChangeClickListener changer, EditText userName, EditText password){
		this.host = changer;
		this.userName = userName;
		this.password = password;
	}
	
	@Override
	public final void run() {
		String token = ContactUtils.readPreference(
				host.activity, "auth", "userinfo", "");
		// Token, phone and password become path segments; an empty token leaves an empty segment.
		host.activity.requestUrl = "http://www.contacts-service.example/software/user/resetPassword/"
				+ token + "/" + userName.getText().toString().trim() + "/"
				+ password.getText().toString().trim();
		// 请求失败时重试一次
		if (host.activity.postMessage(host.activity.requestUrl, 121)) {
			return;
		}
		// Second and final attempt.
		if (host.activity.postMessage(host.activity.requestUrl, 121)) {
			return;
		}
		// Reached only when both posts returned false.
		Message msg2 = new Message();
		msg2.what = 100;
		msg2.obj = "连接服务器失败,请重试";
		host.activity.handler.sendMessage(msg2);
	}
}
