package com.app.contacts;

import android.net.Uri;
import android.os.Message;
import android.widget.EditText;

import com.talbenia.contact.util.ContactUtils;

/**
 * 请求服务器向输入的手机号发送验证码，结果以 122 号消息交给 handler（"none" 表示已发送）。
 */
final class AddPhoneRunnable implements Runnable
{
    private UserInfoSaveListener owner;
    private final EditText editText;

    AddPhoneRunnable(UserInfoSaveListener owner, EditText editText)
    {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void run()
    {
        String userInfo = ContactUtils.readPref(owner.activity, "auth", "userinfo", "");
        owner.activity.requestUrl = "http://www.contacts-server.example/software/user/addPhone/" + userInfo + "/" + Uri.encode(editText.getText().toString().trim());
        // one retry before reporting the failure
        if (!owner.activity.postMessage(owner.activity.requestUrl, 122))
        {
            if (!owner.activity.postMessage(owner.activity.requestUrl, 122))
            {
                Message msgFailed = new Message();
                msgFailed.what = 100;
                msgFailed.obj = "连接服务器失败,请重试";
                owner.activity.handler.sendMessage(msgFailed);
            }
        }
    }
}
