package com.galvovel.contacts.mms;

import android.view.View;

final class InsertClickListener implements View.OnClickListener {
    
    private ComposeMessageActivity activity;

    InsertClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * The forward button of batch mode: forwards the selected messages, which also leaves batch
     * selection mode.
     */
    @Override
    public final void onClick(View view) {
        activity.forwardMessages();
    }
}
