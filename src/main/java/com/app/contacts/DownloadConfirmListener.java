package com.app.contacts;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Starts the APK download once the user accepts an update.
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {

    private final String url;
    final UpdateChecker2 downloader;

    DownloadConfirmListener(UpdateChecker2 downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        if (UpdateChecker2.waitDialog != null) {
            UpdateChecker2.waitDialog.dismiss();
        }
        // The progress dialog and downloading flag are set before the thread starts, so the
        // downloader can update them at once.
        UpdateChecker2.progressDialog = new ProgressDialog(UpdateChecker2.context);
        UpdateChecker2.progressDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        UpdateChecker2.progressDialog.setTitle("正在下载");
        UpdateChecker2.progressDialog.setProgress(0);
        UpdateChecker2.progressDialog.show();
        UpdateChecker2.isDownloading = true;
        UpdateChecker2.progressDialog.show();
        new Thread(new ApkDownloader(this, url)).start();
        // The key listener is attached after the download thread is started.
        UpdateChecker2.progressDialog
                .setOnKeyListener(new ProgressDialogKeyListener(this));

    }
}
