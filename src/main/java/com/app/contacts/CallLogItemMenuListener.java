package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;

import com.talbenia.contact.model.ContactOrganization;

final class CallLogItemMenuListener implements DialogInterface.OnClickListener {

	private CallLogInfoActivity activity;
	private final int position;
	private final ContactOrganization item;
	
	CallLogItemMenuListener(CallLogInfoActivity activity, int position, ContactOrganization item) {
		this.activity = activity;
		this.position = position;
		this.item = item;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Bundle extra = new Bundle();
			extra.putInt("pos", position);
			extra.putString("id", item.getName());
			activity.showConfirmDialog(110, extra);
			break;
		case 1:
			activity.showConfirmDialog(111, null);
			break;
		}
	}
	
}
