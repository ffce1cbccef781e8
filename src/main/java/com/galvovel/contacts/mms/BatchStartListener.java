/*
 * Starts batch deletion of the selected messages. When something is selected, it sizes and shows
 * the activity's progress dialog, then runs DeleteConversationsTask on a new thread.
 */
package com.galvovel.contacts.mms;

import android.view.View;

/**
 * 批量删除所选信息，在DeleteConversationsTask的线程中执行
 */
final class BatchStartListener implements View.OnClickListener {

    final ComposeMessageActivity activity;

    BatchStartListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ComposeMessageActivity act = activity;
        if (act.selectedPositions == null) {
            return;
        }
        if (act.selectedPositions.size() == 0) {
            return;
        }
        // Progress is counted in selected items; for example, five selections give the dialog a
        // maximum of 5.
        act.progressDialog.setMax(act.selectedPositions.size());
        act.progressDialog.setProgress(0);
        act.progressDialog.show();
        new Thread(new DeleteConversationsTask(this)).start();
    }
}
