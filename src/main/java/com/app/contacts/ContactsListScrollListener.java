/*
 * Ties avatar loading to list scrolling. loadAllAvatars runs once scrolling stops, and the avatar
 * executor is shut down while the list is moving.
 */
package com.app.contacts;

import android.widget.AbsListView;

/**
 * 联系人列表界面-ListView控件滚动回调
 * 
 */
final class ContactsListScrollListener implements AbsListView.OnScrollListener {
	
	private ContactsListActivity activity;
	
	ContactsListScrollListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// The raw scroll state is kept in pendingCount. It is nonzero whenever the list is moving,
		// since SCROLL_STATE_IDLE is 0.
		activity.pendingCount = scrollState;
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.loadAllAvatars();
		} else {
			activity.shutdownAvatarExecutor();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
