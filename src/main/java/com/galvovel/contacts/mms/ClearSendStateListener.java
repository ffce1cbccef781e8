/*
 * Drops the pending multimedia state of the current thread. The popup is closed, the attach button
 * gets the skin drawable sms_acce_s, messageSender deletes the thread's messages, and the thread's
 * entry leaves SmsUtil.mmsByThread.
 */
package com.galvovel.contacts.mms;

import android.view.View;

import com.talbenia.contact.mms.util.SmsUtil;
import com.talbenia.contact.util.ContactUtils;

/**
 * 
 * 清除彩信附件
 */
final class ClearSendStateListener implements View.OnClickListener {

    private ComposeMessageActivity activity;

    ClearSendStateListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ComposeMessageActivity act = activity;
        act.hideAttachPopup();
        act.attachButton
                .setBackgroundDrawable(ContactUtils.getSkinDrawable(
                        ContactUtils.getSkinContext(act.getApplicationContext()),
                        "sms_acce_s"));
        act.messageSender.deleteThreadMessages(act.threadId);
        SmsUtil.mmsByThread.remove(Long.valueOf(act.threadId));
        // With isMms false, SendButtonListener sends only when there is input text or at least one
        // attachment.
        act.isMms = false;
    }
}
