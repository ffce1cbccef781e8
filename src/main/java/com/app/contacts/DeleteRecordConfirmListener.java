/*
 * Runs when a contact deletion is confirmed. It deletes the raw contact, shows a success toast and
 * drops the row from the buffer. It then rebinds the search adapter to the buffer and search text,
 * removes the contact, refreshes the contact list and cancels any running search task.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;

final class DeleteRecordConfirmListener implements DialogInterface.OnClickListener
{
    private ContactActionClickListener holder;
    private final String phoneNumber;
    private final int position;

    DeleteRecordConfirmListener(ContactActionClickListener holder, String phoneNumber, int position)
    {
        this.holder = holder;
        this.phoneNumber = phoneNumber;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // phoneNumber is the row's ContactDetail name, which holds the raw contact id
        ContactUtils.deleteRawContact(holder.host.activity.getApplicationContext(), phoneNumber);
        Toast.makeText(holder.host.activity, "删除成功", Toast.LENGTH_LONG).show();
        // position is one greater than the buffer index, e.g. position 3 removes buffer item 2.
        holder.host.activity.buffer.remove(position - 1);
        holder.host.activity.searchAdapter.setData(holder.host.activity.buffer, holder.host.activity.searchText);
        holder.host.activity.removeContact(phoneNumber);
        holder.host.activity.refreshContactList();
        holder.host.activity.cancelSearchTask();
    }
}
