/*
 * Handles the item chosen in the dialog PhoneLinkSpan shows for a tapped phone number, reaching
 * the adapter's context through the span. Index 0 calls the number, 1 texts it, 2 opens
 * EditContactsActivity with it under contacts_phone, and 3 opens ChoiceContactsActivity with it
 * under phone2 and come_from set to 1. Other indexes do nothing, and the order must match the
 * action array built in PhoneLinkSpan.
 */
package com.talbenia.contact.mms.messageview;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.talbenia.contact.util.ContactUtils;
import com.app.contacts.ChoiceContactsActivity;
import com.app.contacts.EditContactsActivity;

/**
 * 
 * @describe 电话点击
 */
final class PhoneActionListener implements DialogInterface.OnClickListener {
    private PhoneLinkSpan span;
    private final String phone;

    PhoneActionListener(PhoneLinkSpan span, String url) {
        this.span = span;
        this.phone = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                ContactUtils.callPhone(span.adapter.context, phone);
                break;
            case 1:
                ContactUtils.sendSms(span.adapter.context, phone);
                break;
            case 2:
                Intent intent = new Intent(span.adapter.context, EditContactsActivity.class);
                intent.putExtra("contacts_phone", phone);
                span.adapter.context.startActivity(intent);
                break;
            case 3:
                Intent intent2 = new Intent(span.adapter.context, ChoiceContactsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone2", phone);
                bundle.putInt("come_from", 1);
                intent2.putExtras(bundle);
                span.adapter.context.startActivity(intent2);
                break;
        }
    }
}
