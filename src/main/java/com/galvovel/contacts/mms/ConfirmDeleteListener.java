/*
 * Positive button of the delete-conversation dialog. It pauses the list's auto refresh and shows
 * the deletion progress dialog. It then asks the activity's query handler to delete the thread
 * asynchronously, passing the Conversation as the cookie so the completion callback gets it back.
 */
package com.galvovel.contacts.mms;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;

import com.talbenia.contact.mms.model.Conversation;
import telephony.MmsSms;

/**
 *  删除会话的确认监听
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    
    private ConversationListActivity activity;
    private final Conversation conversation;
    
    ConfirmDeleteListener(ConversationListActivity activity,Conversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();

        ConversationListActivity act = activity;
        Conversation con = conversation;
        
        act.autoRefresh = false;
        act.deleteProgressDialog.setMessage("正在删除,请稍候...");
        act.deleteProgressDialog.show();
        // Cancelling token 1001 first drops any earlier operation with that token that has not
        // started yet, so only this delete is left pending.
        act.queryHandler.cancelOperation(1001);

        // The thread id becomes the last path segment of the conversations URI, which also carries
        // the query parameter simple=true.
        Uri uri =
            ContentUris.withAppendedId(
                    MmsSms.CONVERSATIONS_URI.buildUpon().appendQueryParameter(
                    "simple", "true").build(), con.getThreadId());
        act.queryHandler.startDelete(1001, con,
                uri, null, null);
    }
}
