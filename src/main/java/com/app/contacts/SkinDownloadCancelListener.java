/*
 * Cancel button of the skin download progress dialog; it stops the running download and reports
 * the cancel to the server.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class SkinDownloadCancelListener implements DialogInterface.OnClickListener {
    private SkinSettingActivity activity;
    private final int skinId;

    SkinDownloadCancelListener(SkinSettingActivity activiy, int skinId) {
        this.activity = activiy;
        this.skinId = skinId;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.firstLoad = false;
        // Clearing firstLoad makes SkinDownloadThread stop at its next read. The RetryThread gets
        // the result path ending in 3 for this id, which the handler fills with the downloadId.
        new RetryThread(this.activity, "http://www.skinserver.example/software/skin/result/" + this.skinId + "/3").start();
    }
}
