/*
 * Copies the email field into the activity's backupEmail when the field loses focus, and saves it
 * through ContactUtils.saveString under key back_to_email in setting; gaining focus does nothing.
 */
package com.app.contacts;

import android.view.View;

import com.talbenia.contact.util.ContactUtils;

final class BackupEmailFocusListener implements View.OnFocusChangeListener
{
    private BackUpAndRevertActivity activity;

    BackupEmailFocusListener(BackUpAndRevertActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if (!hasFocus)
        {
            activity.backupEmail = activity.emailEdit.getText().toString();
            ContactUtils.saveString(activity, "back_to_email", activity.backupEmail, "setting");
        }
    }
}
