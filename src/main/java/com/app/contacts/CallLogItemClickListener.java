/*
 * Opens CallLogInfoActivity for a tapped row of the dialer's filtered list. It then shows the
 * call-log list and hides the search list and the empty-result layout. The row's key picks a
 * ContactSearchEntry from allContactMap and an optional ContactBundle from
 * GlobalProperties.contactMap, which fill the extras.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.model.ContactSearchEntry;
import com.talbenia.contact.util.GlobalProperties;

final class CallLogItemClickListener implements AdapterView.OnItemClickListener
{
    private TwelveKeyDialer dialer;

    CallLogItemClickListener(TwelveKeyDialer dialer)
    {
        this.dialer = dialer;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ContactBundle bundle = (ContactBundle) GlobalProperties.contactMap.get(dialer.filteredContacts.get(position));
        String key = dialer.filteredContacts.get(position);
        // allContactMap must hold an entry for every key in filteredContacts, or the calls below
        // fail with a NullPointerException.
        ContactSearchEntry entry = dialer.allContactMap.get(key);
        Intent intent = new Intent(dialer, CallLogInfoActivity.class);
        intent.putExtra("key", dialer.filteredContacts.get(position));
        intent.putExtra("phoneNumber", entry.getSortName());
        intent.putExtra("address", entry.getEmail());
        // raw_contact_id is sent only when the global map has a bundle for the key.
        if (bundle != null)
        {
            intent.putExtra("raw_contact_id", bundle.getAddress());
        }
        intent.putExtra("name", entry.getPhone());
        dialer.startActivity(intent);
        dialer.callLogListView.setVisibility(View.VISIBLE);
        dialer.searchListView.setVisibility(View.GONE);
        dialer.noSearchResultLayout.setVisibility(View.GONE);
    }
}
