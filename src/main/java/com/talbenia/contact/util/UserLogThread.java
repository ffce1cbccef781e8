/*
 * Background thread that, on one run, syncs user behaviour logs first and then uploads error logs,
 * both with the given context.
 */
package com.talbenia.contact.util;

import android.content.Context;

public final class UserLogThread extends Thread {
    private Context context;

    public UserLogThread(final Context context) {
        super();
        this.context = context;
    }

    public final void run() {
        // 上传用户行为
        UserLog.syncUserBehaviour(context);

        // 上传异常
        UserLog.uploadErrorLogs(context);
    }
}
