/*
 * Asks for confirmation before cancelling a restore when the back key is pressed in the progress
 * dialog. The yes and no choices go to CancelProgressClickListener and
 * DismissProgressClickListener.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 恢复上传备份监听器 按返回
 */
final class RevertBackKeyListener implements DialogInterface.OnKeyListener {

	final RevertActivity activity;

	RevertBackKeyListener(RevertActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only ACTION_DOWN opens the prompt; the matching key-up is consumed so the prompt
			// appears once per press.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			// isFinished is set as soon as the prompt opens, before the user answers.
			this.activity.isFinished = true;
			(new AlertDialog.Builder(this.activity)).setTitle("提示").setMessage("是否取消恢复？").setCancelable(false).setPositiveButton("确定", new CancelProgressClickListener(this)).setNegativeButton("取消", new DismissProgressClickListener(this)).show();
			// Returning true stops the dialog from handling the back key itself.
			return true;
		}
		return false;
	}
}
