package com.app.contacts;

import android.os.Bundle;
import android.provider.CallLog;

/**
 * 删除一条通话记录：args 的 "id" 是通话记录的 _id，"pos" 是它在列表中的位置。
 * 成功后从列表中移除并发消息 2 刷新，失败发消息 21。
 */
final class CallLogDeleteTask implements Runnable {

	private CallLogDeleteListener listener;
	private final Bundle args;

	CallLogDeleteTask(CallLogDeleteListener listener, Bundle args) {
		this.listener = listener;
		this.args = args;
	}

	@Override
	public final void run() {
		CallLogInfoActivity activity = listener.activity;
		int deleted = activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
				CallLog.Calls._ID + "=?", new String[] { args.getString("id") });
		if (deleted > 0) {
			activity.callRecords.remove(args.getInt("pos"));
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.handler.sendEmptyMessage(21);
		}
	}
}
