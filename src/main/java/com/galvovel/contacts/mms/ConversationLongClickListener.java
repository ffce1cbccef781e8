/*
 * Shows the options menu for a long-pressed conversation. A conversation with more than one
 * recipient gets the multi-recipient menu, handled by DeleteConversationListener. Otherwise the
 * single recipient's number is formatted and checked against the blacklist, and the menu for that
 * blocked state is handled by ConversationOptionsListener.
 */
package com.galvovel.contacts.mms;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talbenia.contact.mms.data.RecipientIdCache;
import com.talbenia.contact.mms.model.Conversation;
import com.talbenia.contact.util.BlacklistDao;
import com.talbenia.contact.util.ContactUtils;
import com.app.contacts.R;

import java.util.List;

/**
 * 会话的长按监听，弹出是否拉黑面板
 */
final class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {

    final ConversationListActivity activity;

    ConversationLongClickListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        boolean isBlocked = false;

        // The dialog title is the text already shown in the row's name field.
        final String title = ((TextView) view.findViewById(R.id.name_text))
                .getText().toString();
        // These defaults stay in place when the recipient list is empty: the not-blocked menu with
        // a null address and name. ConversationOptionsListener then skips its dial and blacklist
        // items.
        int mResId = R.array.mms_conversation_noblack;
        String name = null;
        String address = null;

        final Conversation conversation = (Conversation) activity.conversations.get(position);

        List<RecipientIdCache.Entry> list = conversation.getRecipientList();

        if (list.size() > 1) {
            new AlertDialog.Builder(activity).setTitle(title).setItems(
                    R.array.mms_conversation_muliRecipients,
                    new DeleteConversationListener(this, conversation)).show();
        } else {

            if ((null != list) && (list.size() > 0)) {
                RecipientIdCache.Entry entry = list.get(0);

                address = ContactUtils.formatNumber(entry.number);
                name = entry.name;

                // The number is looked up in its formatted form, the same form later passed to
                // addNumber or removeNumber.
                isBlocked = new BlacklistDao(activity).contains(address);

                mResId = isBlocked ? R.array.mms_conversation_isblack
                        : R.array.mms_conversation_noblack;
            }

            new AlertDialog.Builder(activity).setTitle(title).setItems(mResId,
                    new ConversationOptionsListener(activity, address,
                            isBlocked, name, position)).show();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
