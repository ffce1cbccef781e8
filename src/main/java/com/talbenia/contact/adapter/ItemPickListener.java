/*
 * A dialog callback that turns the chosen index into an ItemHigh from the list captured at
 * construction and sends a message to that entry's item text.
 */
package com.talbenia.contact.adapter;

import android.content.DialogInterface;

import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.util.ContactUtils;

import java.util.List;

/**
 * Handles the choice of one number from a list dialog.
 */
final class ItemPickListener implements DialogInterface.OnClickListener {
    private PhoneClickListener owner;
    
    private final List items;

    ItemPickListener(PhoneClickListener owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Reaches the Context through the PhoneClickListener's owner. which must be a valid index
        // into items, and each element must be an ItemHigh.
        ContactUtils.sendMessage(owner.owner.context, ((ItemHigh) items.get(which)).getItem());
    }
}
