/*
 * Applies backup events on the UI thread, keyed by msg.what. 1 shows the progress dialog, 4 moves
 * the bar to the percentage in pro, and 2 and 21 close the dialog with a parse-error or
 * network-failure toast. Code 3 finishes a run, and it acts only when its token equals the
 * activity's randomValue. The 4 messages match those BackupProgressRunnable posts.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talbenia.contact.util.ContactsBackupUtil;
import com.talbenia.contact.util.UserLog;

final class BackupProgressHandler extends Handler
{
    private BackUpAndRevertActivity activity;

    BackupProgressHandler(BackUpAndRevertActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                activity.showProgressDialog();
                break;
            case 2:
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "数据格式解析错误", Toast.LENGTH_LONG).show();
                break;
            case 3:
                // A result from an earlier run carries an old token and is ignored, so it cannot
                // close a newer run's dialogs; a missing token reads as 0.
                double receivedToken = msg.getData().getDouble("token", 0);
                if (receivedToken == activity.randomValue)
                {
                    // With the static backupInProgress flag set, only the progress dialog closes:
                    // no summary is shown and no log is submitted.
                    if (BackUpAndRevertActivity.backupInProgress)
                    {
                        activity.progressDialog.dismiss();
                    }
                    else
                    {
                        if (activity.dialog != null)
                        {
                            activity.dialog.dismiss();
                        }
                        activity.progressBar.setProgress(100);
                        activity.progressText.setText("100%");
                        try
                        {
                            // Blocks the UI thread for 200 ms between setting the bar to 100 and
                            // dismissing the progress dialog.
                            Thread.sleep(200);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        activity.progressDialog.dismiss();
                        // The summary lists userId, backupDate and the count from
                        // ContactsBackupUtil.getContactCount(); its button listener receives this
                        // handler.
                        new AlertDialog.Builder(activity).setTitle("联系人备份成功")
                                .setMessage("备份名：" + activity.userId + "\n备份时间：" + activity.backupDate + "\n备份联系人个数："
                                        + ContactsBackupUtil.getContactCount())
                                .setPositiveButton("确定", new DialogDismissListener(this)).show();
                        // The LOG014 user log entry is submitted only on this success path.
                        UserLog.submitLog(activity, UserLog.UserLogEnum.LOG014);
                    }
                }
                break;
            case 21:
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "网络连接失败,请稍后重试", Toast.LENGTH_LONG).show();
                break;
            case 4:
                // pro is a percentage from 0 to 100, and the label adds a percent sign, e.g. 50
                // shows 50%.
                int progress = msg.getData().getInt("pro");
                activity.progressBar.setProgress(progress);
                activity.progressText.setText(progress + "%");
                break;
        }
    }
}
