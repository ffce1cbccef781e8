/*
 * Drives backup progress from a background thread. Every 500 ms it posts a what=4 message to the
 * activity handler, stepping 0, 25, 50 and 75, then holding at 75. The loop runs only while
 * activity.success is true. It ends with a final 100 when responseCode becomes 700, stops when
 * backupInProgress is set, and posts nothing while finished is set.
 */
package com.app.contacts;

import android.os.Message;

final class BackupProgressRunnable implements Runnable
{
    private BackUpAndRevertActivity activity;

    BackupProgressRunnable(BackUpAndRevertActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        int progress = 0;
        while (progress < 100 && activity.success)
        {
            // Response code 700 ends the loop after one last message at 100.
            if ("700".equals(activity.responseCode))
            {
                Message msg = new Message();
                msg.what = 4;
                msg.getData().putInt("pro", 100);
                activity.handler.sendMessage(msg);
                break;
            }
            if (BackUpAndRevertActivity.backupInProgress)
            {
                break;
            }
            else
            {
                if (activity.finished)
                {
                    continue;
                }
                Message msg = new Message();
                msg.what = 4;
                msg.getData().putInt("pro", progress);
                activity.handler.sendMessage(msg);
                // progress holds at 75 until the server answers
                if (progress != 75)
                {
                    progress += 25;
                }
                try
                {
                    Thread.sleep(500);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
