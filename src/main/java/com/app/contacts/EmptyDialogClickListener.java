/*
 * Dialog button handler that does nothing, so clicking only closes the dialog.
 */
package com.app.contacts;

import android.content.DialogInterface;

/**
 * 对话框监听器,点击空操作
 */
final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	private ImportCancelKeyListener owner;

	EmptyDialogClickListener(ImportCancelKeyListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// 空操作
	}
}
