package com.app.contacts;

import android.os.Message;

import com.talbenia.contact.model.ContactOrganization;
import com.talbenia.contact.model.ContactSearchEntry;
import com.talbenia.contact.util.GlobalProperties;

import java.util.ArrayList;
import java.util.List;

final class CallLogLoadTask implements Runnable {
	
	private CallLogInfoActivity activity;
	private final String contactKey;
	private final String filter;

	CallLogLoadTask(CallLogInfoActivity activity, final String key) {
		this.activity = activity;
		this.contactKey = key;
		this.filter = null;
	}

	@Override
	public final void run() {
		if (GlobalProperties.isDirty() || this.activity.globalProperties.getCallRecords() == null) {
			try {
				this.activity.globalProperties.loadCallLog();
				GlobalProperties.setDirty(false);
			} catch (Throwable ioe) {
				ioe.printStackTrace();
			}
		}
		List<ContactOrganization> logs = new ArrayList<ContactOrganization>();
		if (this.activity.globalProperties.getCallRecords() != null && this.activity.globalProperties.getCallRecords().get(this.contactKey) != null) {
			ContactSearchEntry contactEntry = (ContactSearchEntry) this.activity.globalProperties.getCallRecords().get(this.contactKey);
			logs.addAll(CallLogInfoActivity.filterMembers(contactEntry, this.filter));
			this.activity.isSimContact = contactEntry.isSelected();
		} else {
			logs = new ArrayList<ContactOrganization>();
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = logs;
		activity.handler.sendMessage(msg);
	}
}
