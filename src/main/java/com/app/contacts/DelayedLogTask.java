package com.app.contacts;

import com.talbenia.contact.util.UserLog;

final class DelayedLogTask implements Runnable {

	private SortView sortView;
	
	DelayedLogTask(SortView sortView) {
		this.sortView = sortView;
	}
	
	@Override
	public final void run() {
		try {
			Thread.sleep(1000 * 10l);
			UserLog.logTimerStatus(this.sortView.listActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
