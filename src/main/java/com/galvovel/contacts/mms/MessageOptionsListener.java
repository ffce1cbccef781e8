/*
 * Carries out the chosen item of a message's options dialog. Deletion happens in two steps: this
 * listener only builds the confirm dialog, and ConfirmMessageDeleteListener does the work through
 * this object's activity field. A resend first calls prepareResend. It then sends the SMS text
 * again to its recipient in the same thread, or builds a new MmsSender for the stored MMS.
 */
package com.galvovel.contacts.mms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.talbenia.contact.mms.model.MmsSmsMessageInfo;
import com.talbenia.contact.mms.util.MmsException;
import com.galvovel.contacts.mms.transcation.MmsSender;

/**
 * 短信选项监听：批量、删除、重发
 */
final class MessageOptionsListener implements DialogInterface.OnClickListener {

    /**
     * Package-visible so that the confirm and cancel listeners built here can reach the activity.
     */
    final ComposeMessageActivity activity;

    private final int messageType;
    private final String text;
    private final MmsSmsMessageInfo message;
    private final int index;

    MessageOptionsListener(ComposeMessageActivity activity, int messageType,
            String text, MmsSmsMessageInfo message, int index) {
        this.activity = activity;

        this.messageType = messageType;
        this.text = text;
        this.message = message;
        this.index = index;
    }

    /**
     * Items: 0 forwards the message, 1 deletes after a confirm dialog, 2 resends; other indices do
     * nothing.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            activity.forwardMessages();
            break;
        case 1:
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder
                    .setTitle("注意")
                    .setMessage("确认删除该信息？")
                    .setPositiveButton("确定",
                            new ConfirmMessageDeleteListener(this, messageType,
                                    message, index))
                    .setNegativeButton("取消", new CancelDialogListener(this))
                    .show();
            break;
        case 2:
            activity.prepareResend();
            // An SMS with empty text is not resent, and the resending flag is set only when a send
            // actually starts.
            if (messageType == 0) {
                if (!TextUtils.isEmpty(text)) {
                    activity.resending = true;
                    // The existing message URI and its single recipient number are passed to
                    // sendInThreadToUri.
                    Uri mMessageUri = Uri.parse("content://sms/" + message.getId());
                    // A one-element array: the resend goes only to the message's stored recipient
                    // number.
                    String[] mGroup = new String[1];
                    mGroup[0] = message.getRecipientNumber();
                    activity.messageSender.sendInThreadToUri(activity.threadId, text, mGroup, mMessageUri);
                }
            } else {
                Uri mMessageUri = Uri.parse("content://mms/" + message.getMid());
                // An MmsException is printed and a short notice is shown to the user.
                try {
                    // Each resend stores a new sender on the activity and replaces any earlier
                    // one.
                    activity.mmsSender = new MmsSender(activity, mMessageUri);
                    activity.mmsSender.send(mMessageUri);
                } catch (MmsException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "重发失败", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }
}
