/*
 * Toggles the desktop missed-call option. It flips the checkbox, stores "1" or "0" under
 * show_miss_call in the setting preferences, and passes the same string to setMissCallState.
 */
package com.app.contacts;

import android.view.View;

import com.talbenia.contact.util.ContactUtils;

final class MissCallToggleListener implements View.OnClickListener {
    private InCallSettingActivity activity;

    MissCallToggleListener(InCallSettingActivity activiy) {
        this.activity = activiy;
    }

    public final void onClick(View v) {
        String showState = "1";
        // The checkbox is flipped first, so the isChecked below already reads the new state.
        this.activity.deskShowMissCallCheckBox.setChecked(!this.activity.deskShowMissCallCheckBox.isChecked());
        if (this.activity.deskShowMissCallCheckBox.isChecked()) {
            ContactUtils.savePreference(this.activity.getApplicationContext(), "show_miss_call", "1", "setting");
        } else {
            showState = "0";
            ContactUtils.savePreference(this.activity.getApplicationContext(), "show_miss_call", "0", "setting");
        }
        this.activity.setMissCallState(showState);
    }
}
