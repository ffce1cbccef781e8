package com.galvovel.contacts.mms;

import android.content.DialogInterface;

final class DeleteProgressListener implements DialogInterface.OnClickListener {
	
	final DeleteSelectedClickListener host;
	
	DeleteProgressListener(DeleteSelectedClickListener host) {
		this.host = host;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		host.activity.progressDialog.setProgress(0);
		// Max is the selection size, so progress advances one step per selected message.
		host.activity.progressDialog.setMax(host.activity.selectedItems.size());
		host.activity.progressDialog.show();
		// Cleared before the worker starts so that an earlier cancel does not stop this run.
		host.activity.cancelled = false;
		// Off while the worker deletes, so no reload puts deleted threads back; code 201 turns it on.
		host.activity.autoRefresh = false;
		new Thread(new ConversationCheckTask(this)).start();
	}
	
}
