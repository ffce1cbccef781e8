/*
 * Handles the options dialog of one message in the compose screen. Item 0 forwards through the
 * activity. Item 1 deletes the message from storage, removes it at its index from the in-memory
 * list, updates the count label and refreshes the adapter.
 */
package com.galvovel.contacts.mms;

import android.content.DialogInterface;

import com.talbenia.contact.mms.model.MmsSmsMessageInfo;

/**
 * 单条消息的选项点击
 */
final class MessageActionListener implements DialogInterface.OnClickListener {

    private ComposeMessageActivity activity;

    private final int messageType;
    private final MmsSmsMessageInfo message;
    private final int index;

    MessageActionListener(ComposeMessageActivity activity, int messageType,
            MmsSmsMessageInfo message, int index) {
        this.activity = activity;

        this.messageType = messageType;
        this.message = message;
        this.index = index;
    }

    /**
     * which is the tapped item: 0 forwards the message, 1 deletes at once without confirmation,
     * others do nothing.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            activity.forwardMessages();
            break;
        case 1:
            // A messageType of 0 is SMS, deleted by id; any other value is MMS, deleted by mid.
            if (messageType == 0)// 短信
                activity.smsUtil.deleteSms(message.getId());
            else
                activity.smsUtil.deleteMms(message.getMid());

            // index must still point to this message in messages. Removing it shifts every later
            // entry down by one.
            activity.messages.remove(index);
            activity.singleMsgCount.setText("(" + activity.messages.size() + ")");

            activity.messageAdapter.notifyDataSetChanged();
            break;
        }
    }
}
