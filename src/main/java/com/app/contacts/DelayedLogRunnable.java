package com.app.contacts;

import com.talbenia.contact.util.UserLog;

/**
 * 联系人列表第一次滚动 10 秒后记录计时日志（与 SortView 的 DelayedLogTask 相同）。
 */
final class DelayedLogRunnable implements Runnable {

	private ContactListScrollListener listener;

	DelayedLogRunnable(ContactListScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(1000 * 10l);
			UserLog.logTimerStatus(this.listener.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
