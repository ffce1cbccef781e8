/*
 * Completes an asynchronous conversation delete. The cookie is the Conversation given to
 * startDelete. On a non-zero result it is removed from the activity's list and the global
 * conversation cache is rebuilt; a zero result shows a failure toast. In both cases the progress
 * dialog closes, the adapter is notified, and auto refresh resumes.
 */
package com.galvovel.contacts.mms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.widget.Toast;

import com.talbenia.contact.mms.model.Conversation;
import com.talbenia.contact.util.GlobalProperties;

final class DeleteQueryHandler extends AsyncQueryHandler {
    
    private ConversationListActivity activity;

    public DeleteQueryHandler(ConversationListActivity activity,ContentResolver contentResolver) {
        super(contentResolver);
        this.activity = activity;
    }

    @Override
    protected final void onDeleteComplete(int token, Object cookie, int result) {
        activity.deleteProgressDialog.cancel();
        Conversation conversation = (Conversation) cookie;
        if (result != 0) {
            Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
            activity.conversations.remove(conversation);
            
            // Clearing and refilling keeps the same shared cache object while making it match the
            // list after removal.
            GlobalProperties.cachedConversations.clear();
            GlobalProperties.cachedConversations.addAll(activity.conversations);
        } else {
            Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
        }
        activity.adapter.notifyDataSetChanged();
        activity.autoRefresh = true;
    }
}
