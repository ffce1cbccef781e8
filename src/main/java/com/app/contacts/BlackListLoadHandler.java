/*
 * Applies a finished black-list load on the UI thread. For message 1 whose token equals
 * requestToken, it builds the CallRecordAdapter over blackList and selectedMap on first use, or
 * refreshes the existing adapter. It then clears the global dirty flag. BlackListLoadTask posts
 * this message after filling those fields.
 */
package com.app.contacts;

import android.os.Handler;
import android.os.Message;

import com.talbenia.contact.adapter.CallRecordAdapter;
import com.talbenia.contact.util.GlobalProperties;

final class BlackListLoadHandler extends Handler
{
    private SecondWayForBlackActivity activity;

    BlackListLoadHandler(SecondWayForBlackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                double receivedToken = msg.getData().getDouble("token", 0);
                // only the result of the latest load is applied
                if (activity.requestToken == receivedToken)
                {
                    if (activity.blackAdapter == null)
                    {
                        activity.blackAdapter = new CallRecordAdapter(activity, activity.blackList, activity.selectedMap);
                        activity.listView.setAdapter(activity.blackAdapter);
                    }
                    else
                    {
                        activity.blackAdapter.notifyDataSetChanged();
                    }
                    // With dirty cleared, the next BlackListLoadTask reuses the cached call
                    // records instead of reloading the call log.
                    GlobalProperties.setDirty(false);
                }
                break;
        }
    }
}
