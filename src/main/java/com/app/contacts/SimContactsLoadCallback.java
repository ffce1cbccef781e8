/*
 * Receives the end of a SIM contact load. After hiding the progress indicator it restarts the load
 * when reloadPending is set, and otherwise stores the result items as displayedContacts. With a
 * search keyword present it switches to search mode. It swaps the SIM list and ruler for the
 * search list and shows either the no-result text or the matches.
 */
package com.app.contacts;

import android.text.TextUtils;
import android.view.View;

import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.ResultListenerAdapter;
import com.talbenia.contact.search.SearchResult;

final class SimContactsLoadCallback extends ResultListenerAdapter
{
    private SIMContactsActivity activity;

    SimContactsLoadCallback(SIMContactsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFinished(BaseSearchTask task, SearchResult result)
    {
        super.onFinished(task, result);
        SIMContactsActivity.hideProgress(activity);
        if (activity.reloadPending)
        {
            activity.loadContacts();
            // Returning here discards this result in favor of the restarted load.
            return;
        }

        activity.displayedContacts = result.items;
        if (!TextUtils.isEmpty(activity.searchKeyword))
        {
            activity.searchMode = true;
            activity.simListView.setVisibility(View.GONE);
            activity.ruler.setVisibility(View.GONE);
            activity.searchListView.setVisibility(View.VISIBLE);

            if (activity.displayedContacts.size() == 0)
            {
                activity.noResultText.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.noResultText.setVisibility(View.GONE);
                activity.searchResultAdapter.updateItems(activity.displayedContacts, activity.searchKeyword);
            }
        }
    }

    @Override
    public final void onCancelled(BaseSearchTask task)
    {
        // A cancelled load also honors reloadPending, so a reload asked for during the load still
        // happens.
        super.onCancelled(task);
        if (activity.reloadPending)
        {
            activity.loadContacts();
        }
    }
}
