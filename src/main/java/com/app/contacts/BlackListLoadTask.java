/*
 * Loads black-list data off the UI thread. It takes the cached call records, reloading the call
 * log first when none are cached or the dirty flag is set. It then fills blackList, refreshes
 * global cache data when refreshNeeded is set, and posts message 1 with its token.
 */
package com.app.contacts;

import android.os.Looper;
import android.os.Message;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;

final class BlackListLoadTask implements Runnable
{
    private SecondWayForBlackActivity activity;
    /**
     * Identifies this load; BlackListLoadHandler applies the result only while it still equals the
     * activity's requestToken.
     */
    private final double token;

    BlackListLoadTask(SecondWayForBlackActivity activity, double token)
    {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final void run()
    {
        try
        {
            Looper.prepare();
            activity.selectedMap = activity.globalProperties.getCallRecords();
            if (activity.selectedMap == null || GlobalProperties.isDirty())
            {
                activity.globalProperties.loadCallLog();
                activity.selectedMap = activity.globalProperties.getCallRecords();
            }
            activity.blackList = activity.globalProperties.getCallNumbers();
            if (GlobalProperties.refreshNeeded)
            {
                GlobalProperties.setCacheData(ContactUtils.getCacheData(activity));
                GlobalProperties.refreshNeeded = false;
            }
            Message msg = new Message();
            msg.what = 1;
            msg.getData().putDouble("token", token);
            activity.handler.sendMessage(msg);
        }
        catch (Throwable t)
        {
            // Any failure is only printed, and no message 1 is posted, so the list stays as it
            // was.
            t.printStackTrace();
        }
    }
}
