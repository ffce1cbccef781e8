/*
 * Records one operation off the calling thread, passing UserLog.recordOperation the enum's
 * toString() minus its first three characters, e.g. 110 for a value printing as LOG110.
 */
package com.talbenia.contact.util;

import android.content.Context;

final class OperationLogThread extends Thread {
    private Context context;

    private UserLog.UserLogEnum logEnum;

    public OperationLogThread(UserLog.UserLogEnum logEnum, Context context) {
        this.logEnum = logEnum;
        this.context = context;
    }

    @Override
    public final void run() {
        String operation = logEnum.toString().substring(3);
        UserLog.recordOperation(context, operation);
    }

}
