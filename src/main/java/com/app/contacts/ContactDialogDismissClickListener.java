/*
 * Dismiss button of the revert dialog: it closes the dialog, then calls startRevert for the stored
 * number with false, where the confirm button passes true.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.view.View;

final class ContactDialogDismissClickListener implements View.OnClickListener {
    private RevertItemClickListener owner;
    private final AlertDialog dialog;
    private final String number;

    ContactDialogDismissClickListener(RevertItemClickListener owner, AlertDialog dialog, String number) {
        this.owner = owner;
        this.dialog = dialog;
        this.number = number;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        this.owner.activity.startRevert(this.number, false);
    }
}
