/*
 * Opens the call-log screen for the long-pressed number only when that number has call records,
 * passing its log key, the number, the contact's raw id and the contact's name; otherwise it shows
 * a short toast.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

// 联系人历史信息长按时间监听
final class LongClickCallLogListener implements View.OnLongClickListener {
	private ContactsInfoActivity activity;

	LongClickCallLogListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both branches return true, so the long press is always consumed and no ordinary click
	 * follows it.
	 */
	public final boolean onLongClick(View v) {
		// 有通话记录才能查看
		if (ContactUtils.hasCallLog(activity, v.getTag() + "")) {
			UserLog.submitLog(activity, UserLogEnum.LOG098);
			activity.intent = new Intent(activity, CallLogInfoActivity.class);
			activity.intent.putExtra("key", ContactUtils
					.getCallLogKey((v.getTag() + "")));
			activity.intent.putExtra("phoneNumber", v.getTag() + "");
			activity.intent.putExtra("raw_contact_id",
					activity.contactsInfo.getId());
			activity.intent.putExtra("name", activity.contactsInfo.getNameItem()
					.getData1());
			activity.startActivity(activity.intent);
		} else {
			activity.showToast("该号码无通话记录", Toast.LENGTH_SHORT);
		}
		return true;
	}
}
