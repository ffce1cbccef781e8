/*
 * Gathers the edit form into contact info and logs a different event for an edit, a shop contact
 * or a new contact. It then merges any pending contact ids and passes the data to ContactUtils
 * with the activity's handler.
 */
package com.app.contacts;

import com.talbenia.contact.model.ContactsInfo;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

/**
 * 
 * 保存联系人
 * 
 *
 */
final class SaveContactsRunnable implements Runnable {

	/** 调用此类的activity */
	private EditContactsActivity activity;

	/** 构造函数 */
	SaveContactsRunnable(EditContactsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ContactsInfo contactsInfo = activity.collectContactsInfo();//收集联系人信息
		// A null result from collectContactsInfo skips logging, merging and saving entirely.
		if (null != contactsInfo) {//有联系人信息
			if (activity.editMode) {//是否为编辑状态
				UserLog.submitLog(activity, UserLogEnum.LOG008);
			} else if ("shop".equals(activity.gender)) {
				UserLog.submitLog(activity, UserLogEnum.LOG091);
			} else {
				UserLog.submitLog(activity, UserLogEnum.LOG090);
			}
			if (null != activity.mergeIds) {//合并关系
				ContactUtils.mergeContacts(activity, activity.mergeIds);
			}
			ContactUtils.saveContacts(contactsInfo, activity,
					activity.handler);
		}
	}
}
