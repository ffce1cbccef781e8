/*
 * Drives updateBottomBar from the search list's scroll state, false while moving and true when
 * idle. It acts only when selectedSearchItems is non-null and non-empty, the search-mode selection
 * that DeleteContactsClickListener also checks.
 */
package com.app.contacts;

import android.widget.AbsListView;

final class SimSelectedScrollListener implements AbsListView.OnScrollListener {

    private SIMContactsActivity activity;

    SimSelectedScrollListener(SIMContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.selectedSearchItems != null && !activity.selectedSearchItems.isEmpty()) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                activity.updateBottomBar(true);
            } else {
                activity.updateBottomBar(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
