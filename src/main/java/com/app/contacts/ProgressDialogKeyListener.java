/*
 * Cancels an update download when the back key reaches the progress dialog, by clearing
 * UpdateManager.isDownloading (which ApkDownloader checks between blocks) and dismissing the
 * dialog.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 程序升级下载对话框按键监听
 */
final class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {
	
	private DownloadConfirmListener owner;

	ProgressDialogKeyListener(DownloadConfirmListener owner) {
		this.owner = owner;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 取消下载
			UpdateManager.isDownloading = false;
			// 取消进度条下载对话框
			if (UpdateManager.progressDialog != null) {
				UpdateManager.progressDialog.dismiss();
			}
		}
		// Returning false lets the dialog's own back-key handling run as well.
		return false;
	}
}
