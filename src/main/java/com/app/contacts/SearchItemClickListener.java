package com.app.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.model.ContactDetail;

/**
 * T9 result row of the dialer: opens the contact's details.
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener
{
    private TwelveKeyDialer dialer;

    SearchItemClickListener(TwelveKeyDialer dialer)
    {
        this.dialer = dialer;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ContactDetail detail = (ContactDetail) dialer.searchResults.get(position);
        Intent intent = new Intent(dialer, ContactsInfoActivity.class);
        intent.putExtra("id", detail.getName());
        dialer.startActivity(intent);
    }
}
