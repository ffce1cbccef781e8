/*
 * Confirms the backup dialog. It reads the email field, and when the field is empty or passes
 * ContactUtils.isValidEmail it takes the backup name as userId, closes the dialog, posts message 1
 * to the activity handler and starts the backup. Any other address only shows a wrong-address
 * toast.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;

final class BackupEmailConfirmListener implements DialogInterface.OnClickListener
{
    private BackUpAndRevertActivity activity;

    BackupEmailConfirmListener(BackUpAndRevertActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.emailEdit.clearFocus();
        activity.backupEmail = activity.emailEdit.getText().toString();
        if ("".equals(activity.backupEmail))
        {
            activity.userId = activity.backupNameEdit.getText().toString();
            dialog.dismiss();
            // Message 1 is the code that BackupProgressHandler answers by showing the progress
            // dialog.
            activity.handler.sendEmptyMessage(1);
            activity.startBackup();
        }
        else if (ContactUtils.isValidEmail(activity.backupEmail))
        {
            activity.userId = activity.backupNameEdit.getText().toString();
            dialog.dismiss();
            activity.handler.sendEmptyMessage(1);
            activity.startBackup();
        }
        else
        {
            Toast.makeText(activity.getApplicationContext(), "邮箱地址不正确", Toast.LENGTH_SHORT).show();
        }
    }
}
