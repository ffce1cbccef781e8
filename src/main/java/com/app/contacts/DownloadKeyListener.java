/*
 * On the back key it clears the static checkActive flag, which UpdateCheckThread reads after
 * fetching so that it sends code 104 instead of a result, and dismisses the wait dialog if
 * present.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DownloadKeyListener implements DialogInterface.OnKeyListener {

    private UpdateManager downloader;

    DownloadKeyListener(UpdateManager downloader) {
        this.downloader = downloader;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UpdateManager.checkActive = false;
            if (UpdateManager.waitDialog != null) {
                UpdateManager.waitDialog.dismiss();
            }
        }
        // Returning false leaves the key unconsumed, so the dialog's default back handling still
        // runs.
        return false;
    }
}
