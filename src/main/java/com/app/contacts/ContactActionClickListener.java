/*
 * Acts on the choice made in a contact's action dialog. Item 0 dials and item 1 texts the
 * activity's phoneNumber, showing a long toast when it is null. Item 2 closes this dialog and
 * opens a delete confirmation. The confirmation's positive button gets a
 * DeleteRecordConfirmListener with the stored number and position, and its negative button an
 * EmptyClickListener.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.util.ContactUtils;

final class ContactActionClickListener implements DialogInterface.OnClickListener {
    private final ContactDetail contact;
    private final String number;
    private final int position;
    final ContactLongClickListener host;

    ContactActionClickListener(ContactLongClickListener host, ContactDetail contact, String number, int position) {
        this.host = host;
        this.contact = contact;
        this.number = number;
        this.position = position;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Uses host.activity.phoneNumber rather than this listener's number field, which
                // serves only the delete path.
                if (this.host.activity.phoneNumber != null) {
                    ContactUtils.dialNumber(this.host.activity, this.host.activity.phoneNumber);
                    return;
                } else {
                    Toast.makeText(this.host.activity, "\u8be5\u8054\u7cfb\u4eba\u65e0\u53f7\u7801", 1).show();
                    return;
                }
            case 1:
                if (this.host.activity.phoneNumber != null) {
                    ContactUtils.sendSms(this.host.activity, this.host.activity.phoneNumber);
                    return;
                } else {
                    Toast.makeText(this.host.activity, "\u8be5\u8054\u7cfb\u4eba\u65e0\u53f7\u7801", 1).show();
                    return;
                }
            case 2:
                // The action dialog is cancelled first, so only the confirmation remains on
                // screen.
                dialog.cancel();
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this.host.activity);
                confirmDialog.setTitle("\u5220\u9664\u8054\u7cfb\u4eba");
                // String.replace substitutes the contact's phone for every letter x in the
                // resource text, so that text must use x only as the placeholder.
                confirmDialog.setMessage(this.host.activity.getString(R.string.confirm_del_contact1).replace("x", this.contact.getPhone()));
                confirmDialog.setPositiveButton(R.string.confirm, new DeleteRecordConfirmListener(this, this.number, this.position));
                confirmDialog.setNegativeButton(R.string.cancel, new EmptyClickListener(this));
                confirmDialog.create().show();
                return;
            default:
                return;
        }
    }
}
