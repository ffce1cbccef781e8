/*
 * Reloads the conversation list. The conversations returned by SmsUtil replace the contents of
 * both the activity's list and the shared cache in GlobalProperties, which is created if null.
 * Then an empty message with what 1 goes to the activity's uiHandler.
 */
package com.galvovel.contacts.mms;

import com.talbenia.contact.mms.data.RecipientIdCache;
import com.talbenia.contact.mms.model.Conversation;
import com.talbenia.contact.mms.util.SmsUtil;
import com.talbenia.contact.util.GlobalProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取所有的会话并显示在列表中
 *
 */
final class LoadConversationsRunnable implements Runnable {
    
    private ConversationListActivity activity;
    
    LoadConversationsRunnable(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The started flag makes RecipientIdCache.init run only on the first load after the flag
        // is set; the flag is then cleared.
        if (activity.started) {
            RecipientIdCache.init(activity);
            activity.started = false;
        }

        List<Conversation> tmpList = new SmsUtil(activity)
                .getConversations();

        activity.conversations.clear();
        activity.conversations.addAll(tmpList);

        if (GlobalProperties.cachedConversations == null) {
            GlobalProperties.cachedConversations = new ArrayList<Conversation>();
        }

        GlobalProperties.cachedConversations.clear();
        GlobalProperties.cachedConversations.addAll(tmpList);

        activity.uiHandler.sendEmptyMessage(1);
    }
}
