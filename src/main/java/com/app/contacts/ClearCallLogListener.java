package com.app.contacts;

import android.content.DialogInterface;

import com.talbenia.contact.model.ContactOrganization;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

import java.util.ArrayList;
import java.util.List;

final class ClearCallLogListener implements DialogInterface.OnClickListener {
	
	final CallLogInfoActivity activity;

	ClearCallLogListener(CallLogInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (null != this.activity.callRecords) {
			UserLog.submitLog(this.activity, UserLogEnum.LOG115);
			final List<ContactOrganization> logsToDelete = new ArrayList<ContactOrganization>();
			logsToDelete.addAll(this.activity.callRecords);
			Thread sync = new Thread(
					new ContactsSyncRunnable(this, logsToDelete));
			sync.start();
		}
	}
	
}
