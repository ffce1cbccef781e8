package com.app.contacts;

import android.view.View;

import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.ResultListenerAdapter;
import com.talbenia.contact.search.SearchResult;

/**
 * Callback of the dialer's T9 match task: shows the matched contacts, or the "no result" panel,
 * then runs the match that was queued while this one ran.
 */
final class T9MatchListener extends ResultListenerAdapter
{
    private TwelveKeyDialer dialer;

    T9MatchListener(TwelveKeyDialer dialer)
    {
        this.dialer = dialer;
    }

    @Override
    public final void onFinished(BaseSearchTask searchTask, SearchResult res)
    {
        super.onFinished(searchTask, res);
        dialer.searchResults = res.items;
        dialer.searchAdapter.updateResults(dialer.searchResults, dialer.t9Input);
        if (dialer.searchResults == null || dialer.searchResults.size() == 0)
        {
            dialer.searchListView.setVisibility(View.GONE);
            dialer.noSearchResultLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            dialer.noSearchResultLayout.setVisibility(View.GONE);
            dialer.searchListView.setVisibility(View.VISIBLE);
        }
        dialer.callLogListView.setVisibility(View.GONE);
        if (dialer.matchQueued)
        {
            // the task reads RUNNING until onPostExecute returns: drop it so the queued match runs
            dialer.matchTask = null;
            dialer.runT9Match();
        }
    }
}
