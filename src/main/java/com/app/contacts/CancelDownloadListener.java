/*
 * Cancels the dialog whose button was pressed, without touching any UpdateManager state such as
 * the download flags or the static dialogs.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {

    private UpdateManager downloader;

    CancelDownloadListener(UpdateManager downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        dialog.cancel();
    }
}
