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
		if (GlobalProperties.isDirty() || this.activity.contactData.getContactMap() == null) {
			try {
				this.activity.contactData.reload();
				GlobalProperties.setDirty(false);
			} catch (Throwable ioe) {
				ioe.printStackTrace();
			}
		}
		List<ContactOrganization> logs = new ArrayList<ContactOrganization>();
		if (this.activity.contactData.getContactMap().get(this.contactKey) != null) {
			ContactSearchEntry contactEntry = this.activity.contactData.getContactMap().get(this.contactKey);
			logs.addAll(CallLogInfoActivity.buildLogs(contactEntry, this.filter));
			this.activity.selected = contactEntry.isSelected();
		} else {
			logs = new ArrayList<ContactOrganization>();
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = logs;
		activity.handler.sendMessage(msg);
	}
}
