/*
 * On confirm, shows the update dialog with code 120 and starts ApkDownloadTask on the url and
 * fileName from the Bundle.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 下载安装新版监听器(下载确认对话框 点击确定)
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {

	private DialActivity activity;
	private final Bundle params;

	DownloadClickListener(DialActivity activity, Bundle params) {
		this.activity = activity;
		this.params = params;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.showUpdateDialog(120, null);
		// Both values are read by key from params; a missing key yields null.
		new ApkDownloadTask(this.activity).execute(new String[] { this.params.getString("url"), this.params.getString("fileName") });
	}
}
