package com.app.contacts;

import android.text.TextUtils;
import android.view.View;

import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.ResultListenerAdapter;
import com.talbenia.contact.search.SearchResult;

final class ContactsListResultCallback extends ResultListenerAdapter {

	private ContactsListActivity activity;
	
	ContactsListResultCallback(ContactsListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFinished(BaseSearchTask baseSearchTask, SearchResult searchResult) {
		super.onFinished(baseSearchTask, searchResult);
		this.activity.updateSearchState();
		if (this.activity.searchPending) {
			this.activity.startSearch();
		} else {
			this.activity.contactsListView.setVisibility(View.GONE);
			this.activity.sortView.setVisibility(View.INVISIBLE);
			if (searchResult.items == null || searchResult.items.size() == 0) {
				this.activity.buffer.clear();
				if (TextUtils.isEmpty(this.activity.searchText)) {
					this.activity.searchListView.setVisibility(View.GONE);
					this.activity.contactsListView.setVisibility(View.VISIBLE);
					this.activity.noResultView.setVisibility(View.GONE);
					this.activity.sortView.setVisibility(View.VISIBLE);
				} else {
					this.activity.noResultView.setVisibility(View.VISIBLE);
					this.activity.searchListView.setVisibility(View.VISIBLE);
					this.activity.contactsListView.setVisibility(View.GONE);
					this.activity.sortView.setVisibility(View.INVISIBLE);
				}
				this.activity.searchAdapter.setData(this.activity.buffer, this.activity.searchText);
			} else {
				if (TextUtils.isEmpty(this.activity.searchText)) {
					this.activity.searchListView.setVisibility(View.GONE);
					this.activity.contactsListView.setVisibility(View.VISIBLE);
					this.activity.noResultView.setVisibility(View.GONE);
					this.activity.sortView.setVisibility(View.VISIBLE);
				} else {
					this.activity.buffer = searchResult.items;
					this.activity.searchListView.setVisibility(View.VISIBLE);
					this.activity.noResultView.setVisibility(View.GONE);
					this.activity.searchAdapter.setData(this.activity.buffer, this.activity.searchText);
				}
			}
		}
	}

	@Override
	public final void onCancelled(BaseSearchTask baseSearchTask) {
		super.onCancelled(baseSearchTask);
		if (this.activity.searchPending) {
			this.activity.startSearch();
		}
	}
}
