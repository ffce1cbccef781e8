/*
 * Starts an update download once the user confirms. It closes the wait dialog, creates and shows a
 * horizontal progress dialog at 0 in UpdateManager's static progressDialog, sets isDownloading,
 * and runs ApkDownloader on a new thread with the given URL.
 */
package com.app.contacts;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {

    private final String url;
    final UpdateManager downloader;

    DownloadConfirmListener(UpdateManager downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        if (UpdateManager.waitDialog != null) {
            UpdateManager.waitDialog.dismiss();
        }
        UpdateManager.progressDialog = new ProgressDialog(UpdateManager.context);
        UpdateManager.progressDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        UpdateManager.progressDialog.setTitle("正在下载");
        UpdateManager.progressDialog.setProgress(0);
        UpdateManager.progressDialog.show();
        UpdateManager.isDownloading = true;
        UpdateManager.progressDialog.show();
        new Thread(new ApkDownloader(this, url)).start();
        // The key listener is attached after the thread starts and receives this object, whose
        // downloader field is package-visible.
        UpdateManager.progressDialog
                .setOnKeyListener(new ProgressDialogKeyListener(this));

    }
}
