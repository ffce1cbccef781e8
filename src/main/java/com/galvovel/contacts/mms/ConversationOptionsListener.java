/*
 * Runs the chosen item of the single-recipient conversation menu. Item 0 dials the number, item 1
 * toggles it in the blacklist, and item 2 asks the activity to confirm deleting the conversation
 * at the stored position. Other indices do nothing.
 */
package com.galvovel.contacts.mms;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.talbenia.contact.mms.model.Conversation;
import com.talbenia.contact.util.BlacklistDao;
import com.talbenia.contact.util.ContactUtils;

/**
 * 
 * 会话的操作点击监听，
 */
final class ConversationOptionsListener implements DialogInterface.OnClickListener {

    private ConversationListActivity activity;

    private final String address;
    private final boolean isBlocked;
    private final String name;
    private final int position;

    ConversationOptionsListener(ConversationListActivity activity,
            String address, boolean isBlocked, String name, int position) {

        this.activity = activity;

        this.address = address;    
        this.isBlocked = isBlocked;
        this.name = name;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            // A null or empty address, as with a conversation that has no recipient entry, skips
            // dialing.
            if (!TextUtils.isEmpty(address)) {
                ContactUtils.dial(activity, address);
            }
            break;
        case 1:
            if (!TextUtils.isEmpty(address)) {
                // isBlocked was read when the menu opened, so the toggle follows that snapshot: a
                // blocked number is removed, otherwise it is added with the stored name.
                if (isBlocked) {
                    new BlacklistDao(activity).removeNumber(address);
                } else {
                    new BlacklistDao(activity).addNumber(address, name);
                }
            }
            break;
        case 2:
            activity.confirmDelete((Conversation) activity.conversations.get(position));
            break;
        }
    }
}
