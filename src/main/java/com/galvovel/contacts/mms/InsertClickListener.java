package com.galvovel.contacts.mms;

import android.view.View;

final class InsertClickListener implements View.OnClickListener {
    
    private ComposeMessageActivity activity;

    InsertClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Leaves batch selection mode; SubmitClickListener enters it.
     */
    @Override
    public final void onClick(View view) {
        activity.cancelBatchMode();
    }
}
