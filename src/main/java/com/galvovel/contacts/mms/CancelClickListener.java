/*
 * Button handler for dialogs in the conversation list: any press only cancels the dialog and
 * leaves the list and its data unchanged.
 */
package com.galvovel.contacts.mms;

import android.content.DialogInterface;

/**
 * 取消长按ListView
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    
    private ConversationListActivity activity;
    
    CancelClickListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
