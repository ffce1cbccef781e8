/*
 * Requests a password reset on a background thread. It builds the find-password URL from the
 * bundle's phonenumber, stores it in requestUrl and posts it with code 124 through postMessage.
 * When both attempts fail it sends message 100 with a connection-failure text.
 */
package com.app.contacts;

import android.os.Bundle;
import android.os.Message;

final class PasswordResetTask implements Runnable
{
    private PasswordResetConfirmListener owner;
    private final Bundle bundle;

    PasswordResetTask(PasswordResetConfirmListener owner, Bundle bundle)
    {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public final void run()
    {
        owner.activity.requestUrl = "http://www.contacts-server.example/software/user/findPassword/" + bundle.getString("phonenumber");
        // one retry before reporting the failure
        if (!owner.activity.postMessage(owner.activity.requestUrl, 124))
        {
            if (!owner.activity.postMessage(owner.activity.requestUrl, 124))
            {
                Message msgFailed = new Message();
                msgFailed.what = 100;
                msgFailed.obj = "连接服务器失败,请重试";
                owner.activity.handler.sendMessage(msgFailed);
            }
        }
    }
}
