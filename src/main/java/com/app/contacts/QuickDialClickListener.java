/*
 * Opens QuickDialActivity from the dialer when the dialog is clicked, whichever button or item
 * index is passed.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.content.Intent;

final class QuickDialClickListener implements DialogInterface.OnClickListener
{
    private TwelveKeyDialer dialer;

    QuickDialClickListener(TwelveKeyDialer dialer)
    {
        this.dialer = dialer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialer.startActivity(new Intent(dialer, QuickDialActivity.class));
    }
}
