/*
 * Handles the pick from a two-item dialog for a phone number. Item 0 opens EditContactsActivity
 * with the number as contacts_phone. Item 1 opens ChoiceContactsActivity with the number as phone2
 * and come_from set to 1.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class ContactActionDialogListener implements DialogInterface.OnClickListener
{
    private TwelveKeyDialer dialer;
    private final String phone;

    ContactActionDialogListener(TwelveKeyDialer dialer, String phone)
    {
        this.dialer = dialer;
        this.phone = phone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Other values of which, including the negative numbers Android passes for dialog buttons,
        // fall through without action.
        switch (which)
        {
            case 0:
                Intent intent = new Intent(dialer, EditContactsActivity.class);
                intent.putExtra("contacts_phone", phone);
                dialer.startActivity(intent);
                break;
            case 1:
                Intent i = new Intent(dialer, ChoiceContactsActivity.class);
                Bundle b = new Bundle();
                b.putString("phone2", phone);
                b.putInt("come_from", 1);
                i.putExtras(b);
                dialer.startActivity(i);
                break;
        }
    }
}
