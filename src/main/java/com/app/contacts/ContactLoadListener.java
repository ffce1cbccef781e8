package com.app.contacts;

import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.ResultListenerAdapter;
import com.talbenia.contact.search.SearchResult;

/**
 * Callback of the dialer's index load: marks T9 ready and runs the match that waited for it.
 */
final class ContactLoadListener extends ResultListenerAdapter
{
    private TwelveKeyDialer dialer;

    ContactLoadListener(TwelveKeyDialer dialer)
    {
        this.dialer = dialer;
    }

    @Override
    public final void onFinished(BaseSearchTask searchTask, SearchResult res)
    {
        super.onFinished(searchTask, res);
        dialer.t9Initialized = true;
        if (dialer.matchQueued)
        {
            dialer.runT9Match();
        }
    }

    @Override
    public final void onCancelled(BaseSearchTask searchTask)
    {
        super.onCancelled(searchTask);
        dialer.t9Initialized = false;
    }
}
