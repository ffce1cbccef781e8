/*
 * Opens the options for a long-pressed message, except when the compose screen is in selection
 * mode. The press is reported as consumed even when nothing is shown.
 */
package com.galvovel.contacts.mms;

import android.view.View;
import android.widget.AdapterView;

final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    
    private ComposeMessageActivity activity;

    MessageLongClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (!activity.selectionMode)
            activity.showMessageOptions(position);
        return true;
    }
}
