package com.app.contacts;

import android.content.DialogInterface;

/**
 * Dismisses the shared wait dialog rather than the dialog that was clicked.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    private UpdateChecker2 downloader;

    DismissDialogListener(UpdateChecker2 downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // waitDialog is static and may never have been shown.
        if (UpdateChecker2.waitDialog != null) {
            UpdateChecker2.waitDialog.dismiss();
        }
    }

}
