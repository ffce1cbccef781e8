/*
 * Dialog click listener with an empty onClick, for a button that should do nothing beyond what the
 * dialog itself does.
 */
package com.talbenia.contact.util;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    private ContactDialogClickListener owner;

    NoOpClickListener(final ContactDialogClickListener owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
