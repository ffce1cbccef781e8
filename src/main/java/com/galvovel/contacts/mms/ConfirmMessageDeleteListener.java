/*
 * Positive button of the confirm dialog for deleting one message. It deletes the message through
 * the activity's SmsUtil, then removes it from the in-memory list at its index and refreshes the
 * count label and the adapter. It reaches the activity through the MessageOptionsListener that
 * built the dialog.
 */
package com.galvovel.contacts.mms;

import android.content.DialogInterface;

import com.talbenia.contact.mms.model.MmsSmsMessageInfo;

/**
 * 删除短信上的确定删除监听
 */
final class ConfirmMessageDeleteListener implements DialogInterface.OnClickListener {
    
    private MessageOptionsListener owner;
    private final int messageType;
    private final MmsSmsMessageInfo message;
    private final int index;

    ConfirmMessageDeleteListener(MessageOptionsListener owner,int messageType,MmsSmsMessageInfo message,int index) {
        this.owner = owner;
        this.messageType = messageType;
        this.message = message;
        this.index = index;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A messageType of 0 means SMS and uses the id; any other value is treated as MMS and uses
        // the mid.
        if (messageType == 0)// 短信
            owner.activity.smsUtil.deleteSms(message.getId());
        else
            owner.activity.smsUtil.deleteMms(message.getMid());

        owner.activity.resending = false;

        owner.activity.messages.remove(index);

        if (owner.activity.singleMsgCount != null)
            owner.activity.singleMsgCount.setText("(" + owner.activity.messages.size() + ")");

        owner.activity.messageAdapter.notifyDataSetChanged();
        dialog.cancel();
    }

}
