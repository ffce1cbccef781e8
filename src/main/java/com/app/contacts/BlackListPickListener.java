/*
 * Returns a tapped black-list number to the caller. It looks up the row's key in selectedMap, and
 * when an entry exists it finishes with RESULT_OK and an intent. The intent holds the key as
 * number and the entry's getPhone() value as name.
 */
package com.app.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.model.ContactSearchEntry;

final class BlackListPickListener implements AdapterView.OnItemClickListener
{
    private SecondWayForBlackActivity activity;

    BlackListPickListener(SecondWayForBlackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        String key = activity.blackList.get(position);
        ContactSearchEntry entry = activity.selectedMap.get(key);
        // A key with no entry leaves the activity open and sets no result.
        if (entry != null)
        {
            Intent result = new Intent();
            result.putExtra("number", key);
            result.putExtra("name", entry.getPhone());
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }
}
