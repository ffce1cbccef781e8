/*
 * Passes a message with what 3 and the given token to the activity's handleMessage, trying twice,
 * and on two false results records failure and posts message 21.
 */
package com.app.contacts;

import android.os.Message;

final class BackupRunnable implements Runnable {

	private BackUpAndRevertActivity activity;

	private Message message;

	public BackupRunnable(BackUpAndRevertActivity activity, double token) {
		this.activity = activity;
		// The same message instance is reused for both attempts.
		message = new Message();
		message.getData().putDouble("token", token);
		message.what = 3;
	}

	public final void run() {
		// 失败时再试一次
		if (activity.handleMessage(message)) {
			return;
		} else if (activity.handleMessage(message)) {
			return;
		} else {
			activity.success = false;
			activity.handler.sendEmptyMessage(21);
		}
	}
}
