/*
 * Handles a pick from the phone-number choice dialog: the clicked index selects from
 * activity.phoneNumbers, the number is kept in selectedNumber, then dialed or texted by the mode
 * given at construction.
 */
package com.app.contacts;

import android.content.DialogInterface;

import com.talbenia.contact.util.ContactUtils;

final class FavoriteChoiceListener implements DialogInterface.OnClickListener {

    private CollectActivity activity;
    private final int mode;

    FavoriteChoiceListener(CollectActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int num) {
        // The click index is used directly into phoneNumbers, so the array's order must match the
        // dialog's items.
        activity.selectedNumber = activity.phoneNumbers[num];
        // Mode 0 dials the chosen number, any other mode sends it an SMS
        if (mode == 0) {
            ContactUtils.dialNumber(activity, activity.selectedNumber);
        } else {
            ContactUtils.sendSms(activity, activity.selectedNumber);
        }
    }
}
