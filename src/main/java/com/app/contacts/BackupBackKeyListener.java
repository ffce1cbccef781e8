/*
 * Handles keys while the backup dialog is open. On Back key-down it sets the activity's finished
 * flag and replaces activity.dialog with a non-cancelable prompt asking whether to cancel the
 * backup. Its confirm button goes to RevertListener and its cancel button to ClearFlagListener,
 * each given this listener.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackupBackKeyListener implements DialogInterface.OnKeyListener
{
    final BackUpAndRevertActivity activity;

    BackupBackKeyListener(BackUpAndRevertActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Returns true for both the down and the up event of Back, so the dialog never acts on
        // Back itself; any other key returns false and gets default handling.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                activity.finished = true;
                activity.dialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage("是否取消备份？").setCancelable(false)
                        .setPositiveButton("确定", new RevertListener(this)).setNegativeButton("取消", new ClearFlagListener(this)).show();
            }
        }
        else
        {
            handled = false;
        }
        return handled;
    }
}
