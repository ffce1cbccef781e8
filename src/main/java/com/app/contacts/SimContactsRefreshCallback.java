/*
 * Tracks a SIM refresh task. Finishing sets importMode true and starts a load when reloadPending
 * is set. Cancelling sets importMode false and starts nothing.
 */
package com.app.contacts;

import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.ResultListenerAdapter;
import com.talbenia.contact.search.SearchResult;

final class SimContactsRefreshCallback extends ResultListenerAdapter
{
    private SIMContactsActivity activity;

    SimContactsRefreshCallback(SIMContactsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFinished(BaseSearchTask task, SearchResult result)
    {
        super.onFinished(task, result);
        activity.importMode = true;
        if (activity.reloadPending)
        {
            activity.loadContacts();
        }
    }

    @Override
    public final void onCancelled(BaseSearchTask task)
    {
        super.onCancelled(task);
        // Unlike SimContactsLoadCallback, a cancel here does not check reloadPending.
        activity.importMode=false;
    }
}
