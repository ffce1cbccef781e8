/*
 * Sends only when there is something to send: non-empty input text, at least one attachment, or
 * the isMms flag, which ClearSendStateListener clears. The text is passed even when empty, so a
 * message with only an attachment is sent with an empty string.
 */
package com.galvovel.contacts.mms;

import android.text.TextUtils;
import android.view.View;

/**
 * 短信的发送的点击监听
 */
final class SendButtonListener implements View.OnClickListener {

    private ComposeMessageActivity activity;

    SendButtonListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ComposeMessageActivity act = activity;
        String text = act.messageInput.getText().toString();
        if ((!TextUtils.isEmpty(text))
                || ((act.attachments != null) && (act.attachments.size() > 0))
                || (act.isMms))
            act.sendMessage(text);
    }
}
