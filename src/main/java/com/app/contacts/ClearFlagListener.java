package com.app.contacts;

import android.content.DialogInterface;

/**
 * "是否取消备份？" 取消：清除暂停标志，备份进度继续。
 */
final class ClearFlagListener implements DialogInterface.OnClickListener
{
    private BackupBackKeyListener owner;

    ClearFlagListener(BackupBackKeyListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.activity.finished = false;
    }
}
