/*
 * Its click handler has no body, so a button using it gets only the dialog's default handling.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class DismissProgressClickListener implements DialogInterface.OnClickListener
{
    private RevertBackKeyListener holder;

    DismissProgressClickListener(RevertBackKeyListener holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
