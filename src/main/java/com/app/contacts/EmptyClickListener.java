/*
 * A dialog button listener with an empty body; a button using it gets only the dialog's default
 * behavior.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener
{
    private ContactActionClickListener holder;

    EmptyClickListener(ContactActionClickListener holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
