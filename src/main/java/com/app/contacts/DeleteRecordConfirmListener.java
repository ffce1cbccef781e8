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
        ContactUtils.deleteContactByPhone(holder.host.dialer, phoneNumber);
        Toast.makeText(holder.host.dialer, "删除成功", Toast.LENGTH_LONG).show();
        holder.host.dialer.records.remove(position - 1);
        holder.host.dialer.adapter.setRecords(holder.host.dialer.records);
        holder.host.dialer.adapter.notifyDataSetChanged();
        holder.host.dialer.updateCallFilterIcons(phoneNumber);
        holder.host.dialer.reloadList();
        holder.host.dialer.startContactLoad();
    }
}
