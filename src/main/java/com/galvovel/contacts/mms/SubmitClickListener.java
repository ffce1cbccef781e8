package com.galvovel.contacts.mms;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    
    private ComposeMessageActivity activity;

    SubmitClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The attach button: shows or hides the attachment choices.
     */
    @Override
    public final void onClick(View view) {
        activity.toggleAttachPopup();
    }
}
