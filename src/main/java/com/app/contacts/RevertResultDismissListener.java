/*
 * Dialog button handler that closes the dialog on click, whichever button index it receives.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class RevertResultDismissListener implements DialogInterface.OnClickListener {
    private RevertHandler dialog;

    RevertResultDismissListener(RevertHandler dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
