/*
 * Sends a phone authentication request off the UI thread. It reads the stored userinfo and builds
 * the authPhone URL from it and the trimmed, URI-encoded field text. It posts the URL with code
 * 123 through postMessage, and sends message 100 with a connection-failure text when both tries
 * fail.
 */
package com.app.contacts;

import android.net.Uri;
import android.os.Message;
import android.widget.EditText;

import com.talbenia.contact.util.ContactUtils;

final class PhoneAuthTask implements Runnable
{
    private ValidatePhoneClickListener owner;
    private final EditText editText;

    PhoneAuthTask(ValidatePhoneClickListener owner, EditText editText)
    {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void run()
    {
        String userInfo = ContactUtils.readPref(owner.activity, "auth", "userinfo", "");
        // With no stored userinfo nothing is sent and no failure message is posted.
        if (!"".equals(userInfo))
        {
            owner.activity.requestUrl = "http://www.contacts-server.example/software/user/authPhone/" + userInfo + "/" + Uri.encode(editText.getText().toString().trim());
            // one retry before reporting the failure
            if (!owner.activity.postMessage(owner.activity.requestUrl, 123))
            {
                if (!owner.activity.postMessage(owner.activity.requestUrl, 123))
                {
                    Message msgFailed = new Message();
                    msgFailed.what = 100;
                    msgFailed.obj = "连接服务器失败,请重试";
                    owner.activity.handler.sendMessage(msgFailed);
                }
            }
        }
    }
}
