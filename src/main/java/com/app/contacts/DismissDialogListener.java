/*
 * Dismisses UpdateManager's shared static wait dialog if one exists; the null check keeps a click
 * harmless when no wait dialog was created.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    private UpdateManager downloader;

    DismissDialogListener(UpdateManager downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        if (UpdateManager.waitDialog != null) {
            UpdateManager.waitDialog.dismiss();
        }
    }

}
