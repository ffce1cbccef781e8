package com.galvovel.contacts.mms;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    
    private ComposeMessageActivity activity;

    SubmitClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Switches the message list into batch selection mode.
     */
    @Override
    public final void onClick(View view) {
        activity.startBatchMode();
    }
}
