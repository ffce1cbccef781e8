/*
 * Dialog click listener that cancels its dialog on any button press, whichever button the which
 * value names.
 */
package com.galvovel.contacts.mms;

import android.content.DialogInterface;

/**
 * 取消对话框的事件响应
 * 
 * 
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	private MessageOptionsListener holder;

	CancelDialogListener(MessageOptionsListener holder) {
		this.holder = holder;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
