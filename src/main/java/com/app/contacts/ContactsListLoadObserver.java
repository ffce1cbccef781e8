package com.app.contacts;

import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.ResultListenerAdapter;
import com.talbenia.contact.search.SearchResult;

final class ContactsListLoadObserver extends ResultListenerAdapter {
	
	private ContactsListActivity activity;

	ContactsListLoadObserver(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinished(BaseSearchTask baseSearchTask, SearchResult searchResult) {
		super.onFinished(baseSearchTask, searchResult);
		this.activity.searchEnabled = true;
		if (this.activity.searchPending) {
			this.activity.startSearch();
		}
	}

	@Override
	public final void onCancelled(BaseSearchTask baseSearchTask) {
		super.onCancelled(baseSearchTask);
		this.activity.searchEnabled = false;
	}
}
