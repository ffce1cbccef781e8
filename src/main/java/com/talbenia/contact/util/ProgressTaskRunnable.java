/*
 * Deletes the members of a searched contact entry through ContactUtils, cancels the progress
 * dialog, then sends a message with what set to 2 to the same handler. arg1 carries the list
 * position when deleteContacts returns true and -1 otherwise.
 */
package com.talbenia.contact.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbenia.contact.model.ContactSearchEntry;

final class ProgressTaskRunnable implements Runnable {
    private final int                 position;
    private final Handler             handler;
    private final Context             context;
    private final ContactSearchEntry contact;
    private final ProgressDialog      dialog;
    private ProgressClickListener     listener;

    ProgressTaskRunnable(final ProgressClickListener listener, final Context context, final ContactSearchEntry contact,
            final ProgressDialog dialog, final int position, final Handler handler) {
        super();
        this.listener = listener;
        this.context = context;
        this.contact = contact;
        this.dialog = dialog;
        this.position = position;
        this.handler = handler;
    }

    public final void run() {
        // Runs on the thread of the handler it was posted to. The dialog is cancelled only after
        // deleteContacts returns, whatever the result.
        final boolean result = ContactUtils.deleteContacts(context, contact.getMembers());
        dialog.cancel();
        final Message m = new Message();
        m.what = 2;
        if (result) {
            m.arg1 = position;
        } else {
            m.arg1 = -1;
        }
        handler.sendMessage(m);
    }
}
