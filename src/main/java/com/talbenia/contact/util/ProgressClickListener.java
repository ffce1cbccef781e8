/*
 * Dialog click listener that, on click, shows a progress dialog and posts a ProgressTaskRunnable
 * for the chosen contact entry and list position to the given handler, then submits a user log
 * entry. The same handler runs the deletion and receives its result message. The progress dialog
 * is handed to the runnable, which cancels it.
 */
package com.talbenia.contact.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.talbenia.contact.model.ContactSearchEntry;

final class ProgressClickListener implements DialogInterface.OnClickListener {
    private ContactDialogClickListener owner;
    private final int                 position;
    private final Handler             handler;
    private final Context             context;
    private final ContactSearchEntry contact;

    ProgressClickListener(final ContactDialogClickListener owner, final Context context, final Handler handler,
            final ContactSearchEntry contact, final int position) {
        super();
        this.owner = owner;
        this.context = context;
        this.handler = handler;
        this.contact = contact;
        this.position = position;
    }

    public final void onClick(final DialogInterface dialog, final int which) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("操作中,请稍候...");
        progressDialog.show();
        handler.post(new ProgressTaskRunnable(this, context, contact, progressDialog, position, handler));
        UserLog.submitLog(context, UserLog.UserLogEnum.LOG115);
    }
}
