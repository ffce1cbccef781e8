package com.app.contacts;

import android.widget.AbsListView;

final class SearchLoadMoreScrollListener implements AbsListView.OnScrollListener {

	private SearchBackupActivity activity;
	
	SearchLoadMoreScrollListener(SearchBackupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, 
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (activity.hasMore) {
				if (!activity.searching) {
					activity.search(activity.keyword);
				}
			} else {
				activity.resultList.removeFooterView(activity.loadingFooter);
			}
		}
	}

}
