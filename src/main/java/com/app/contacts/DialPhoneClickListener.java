/*
 * Dials the number shown in phoneText through ContactUtils.dialNumber when clicked, and does
 * nothing when the field is empty.
 */
package com.app.contacts;

import android.view.View;

import com.talbenia.contact.util.ContactUtils;

final class DialPhoneClickListener implements View.OnClickListener
{
    private SimContactsInfoActivity activity;

    DialPhoneClickListener(SimContactsInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        String phone = activity.phoneText.getText().toString();
        if (phone != null && !"".equals(phone))
        {
            ContactUtils.dialNumber(activity, phone);
        }
    }
}
