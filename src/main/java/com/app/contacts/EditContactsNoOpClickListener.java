/*
 * Dialog button listener that does nothing; the AlertDialog still dismisses itself after the
 * click.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class EditContactsNoOpClickListener implements DialogInterface.OnClickListener {
    private EditContactsActivity activity;

    EditContactsNoOpClickListener(EditContactsActivity activiy) {
        this.activity = activiy;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
