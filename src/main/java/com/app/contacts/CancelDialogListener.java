/*
 * Cancels whatever dialog it is clicked in; AddBlackNumberChoiceListener attaches it as the cancel
 * button of the manual number-entry dialog.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    private BlackNumberSettingActivity activity;

    CancelDialogListener(BlackNumberSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
