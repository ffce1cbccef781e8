/*
 * Long-pressing a dialer row opens ContactUtils.showContactMenu with the filtered list, map, row
 * position and dialer handler, and returns true so no normal click follows.
 */
package com.app.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.util.ContactUtils;

final class DialerItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    private TwelveKeyDialer dialer;

    DialerItemLongClickListener(TwelveKeyDialer dialer)
    {
        this.dialer = dialer;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        ContactUtils.showContactMenu(dialer, dialer.filteredContacts, dialer.filteredContactMap, position, dialer.handler);
        return true;
    }
}
