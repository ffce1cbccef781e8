/*
 * On confirm, flags the owning activity for a refresh and closes its import progress dialog.
 */
package com.app.contacts;

import android.content.DialogInterface;

/**
 * 联系人取消监听器（确定 ）
 */
final class ConfirmDismissClickListener implements DialogInterface.OnClickListener {

	private ImportCancelKeyListener owner;

	ConfirmDismissClickListener(ImportCancelKeyListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.owner.activity.needsRefresh = true;
		this.owner.activity.importProgressDialog.dismiss();
	}
}
