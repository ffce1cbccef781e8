/*
 * Passes the number currently shown in the activity's phoneText to ContactUtils.copyText when the
 * view is clicked; an empty field is passed on as is.
 */
package com.app.contacts;

import android.view.View;

import com.talbenia.contact.util.ContactUtils;

final class CopyPhoneClickListener implements View.OnClickListener
{
    private SimContactsInfoActivity activity;

    CopyPhoneClickListener(SimContactsInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        String phone = activity.phoneText.getText().toString();
        ContactUtils.copyText(activity, phone);
    }
}
