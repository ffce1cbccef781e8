package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;

import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

final class CallLogDeleteListener implements DialogInterface.OnClickListener {
	
	final CallLogInfoActivity activity;
	private final Bundle args;

	CallLogDeleteListener(CallLogInfoActivity activity, Bundle args) {
		this.activity = activity;
		this.args = args;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 单个删除
		Thread deleteTask = new Thread(new CallLogDeleteTask(this, this.args));
		deleteTask.start();
		UserLog.submitLog(this.activity, UserLogEnum.LOG114);
	}
	
}
