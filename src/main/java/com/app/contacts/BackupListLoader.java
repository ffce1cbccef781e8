/*
 * Loads the backup list for activity.userInfo into activity.revertList, then sends 0 to the
 * activity's handler, or 1 on any exception.
 */
package com.app.contacts;

import com.talbenia.contact.util.ContactsBackupUtil;

/**
 * 备份历史记录加载任务
 */
final class BackupListLoader implements Runnable {

	private RevertActivity activity;

	BackupListLoader(RevertActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			this.activity.revertList = ContactsBackupUtil.listBackups(this.activity.userInfo);
			this.activity.handler.sendEmptyMessage(0);

		} catch (Exception e) {
			e.printStackTrace();
			this.activity.handler.sendEmptyMessage(1);
		}
	}
}
