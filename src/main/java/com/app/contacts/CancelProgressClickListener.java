/*
 * Sets isCancelled on the activity reached through the RevertBackKeyListener and shows a
 * cancelling, please-wait message in the dialog's progress text; it stops nothing itself.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class CancelProgressClickListener implements DialogInterface.OnClickListener
{
    private RevertBackKeyListener holder;

    CancelProgressClickListener(RevertBackKeyListener holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        holder.activity.isCancelled = true;
        holder.activity.dialogProgressText.setText("正在取消,请稍候...");
    }
}
