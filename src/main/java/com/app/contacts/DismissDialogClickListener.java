/*
 * Dismisses the dialog whose button was clicked, with no other effect.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    private TwelveKeyDialer dialer;

    DismissDialogClickListener(TwelveKeyDialer dialer)
    {
        this.dialer = dialer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
