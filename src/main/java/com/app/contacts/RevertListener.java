package com.app.contacts;

import android.content.DialogInterface;

/**
 * "是否取消备份？" 确定：置取消标志 backupInProgress（进度线程和 handler 的 3 号消息都看它），关闭进度框。
 */
final class RevertListener implements DialogInterface.OnClickListener
{
    private BackupBackKeyListener owner;

    RevertListener(BackupBackKeyListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        BackUpAndRevertActivity.backupInProgress = true;
        owner.activity.progressDialog.dismiss();
    }
}
