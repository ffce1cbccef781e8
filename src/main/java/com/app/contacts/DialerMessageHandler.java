/*
 * Updates the dialer's call-log list on the UI thread by msg.what. 1 clears the call records, map
 * and list, 2 removes one row after a delete, and 3 installs a freshly loaded list of keys.
 * filteredContacts and filteredContactMap back the adapter, so they are changed in place and the
 * adapter is told afterwards.
 */
package com.app.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.adapter.CallLogAdapter;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;

import java.util.List;

final class DialerMessageHandler extends Handler
{
    private TwelveKeyDialer dialer;

    DialerMessageHandler(TwelveKeyDialer dialer)
    {
        this.dialer = dialer;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                dialer.appProperties.clearCallRecords();
                dialer.filteredContactMap.clear();
                dialer.filteredContacts.clear();
                dialer.callLogAdapter.notifyDataSetChanged();
                break;
            case 2:
                // arg1 is the deleted row's index, or -1 when the delete failed. The map entry
                // goes first because its key is read from the list row being removed.
                int deletePosition = msg.arg1;
                if (deletePosition == -1)
                {
                    Toast.makeText(dialer, "删除失败", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    dialer.filteredContactMap.remove(dialer.filteredContacts.get(deletePosition));
                    dialer.filteredContacts.remove(deletePosition);
                    dialer.callLogAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // The search text and the all-calls icon are reset whether or not the token
                // matches.
                dialer.searchText=null;
                dialer.allCallImg.setImageDrawable(ContactUtils.getAppContext(dialer.getApplicationContext()).getResources()
                        .getDrawable(R.drawable.all_call_a));
                double receivedToken = msg.getData().getDouble("token", 0);
                // only the result of the latest load is applied
                if (dialer.randomValue == receivedToken)
                {
                    dialer.filteredContacts.clear();
                    // msg.obj must be a List of String keys; it is copied into the existing
                    // filteredContacts so the adapter keeps the same list object.
                    dialer.filteredContacts.addAll((List<String>) msg.obj);
                    if (dialer.callLogAdapter == null)
                    {
                        dialer.callLogAdapter = new CallLogAdapter(dialer, dialer.filteredContacts, dialer.filteredContactMap);
                        dialer.callLogListView.setAdapter(dialer.callLogAdapter);
                    }
                    else
                    {
                        dialer.callLogAdapter.notifyDataSetChanged();
                    }
                    GlobalProperties.setDirty(false);
                }
                // List visibility and filter icons are reset even for a stale message.
                dialer.searchListView.setVisibility(View.GONE);
                dialer.callLogListView.setVisibility(View.VISIBLE);
                dialer.updateCallFilterIcons(null);
                break;
        }
    }
}
