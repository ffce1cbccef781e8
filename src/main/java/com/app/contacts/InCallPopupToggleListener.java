/*
 * Toggles the add-stranger popup setting. The new state is the inverse of the checkbox; the
 * activity applies it to the checkbox and its text, and it is then saved as a boolean preference.
 */
package com.app.contacts;

import android.content.SharedPreferences;
import android.view.View;

final class InCallPopupToggleListener implements View.OnClickListener {
    private InCallSettingActivity activity;

    InCallPopupToggleListener(InCallSettingActivity activiy) {
        this.activity = activiy;
    }

    public final void onClick(View v) {
        boolean isChecked = false;
        if (!this.activity.addStrangerCheckBox.isChecked()) {
            isChecked = true;
        }
        this.activity.setAddStrangerState(isChecked, this.activity.addStrangerCheckBox, this.activity.addStrangerText);
        SharedPreferences.Editor editor = this.activity.settings.edit();
        editor.putBoolean("isShow_intenliigence_add_contact_popup", isChecked);
        // commit writes synchronously before returning, and its success result is ignored.
        editor.commit();
    }
}
