/*
 * Drives the bottom bar from scroll state through updateBottomBar: false while the list moves,
 * true once it is idle. It acts only while selectedItems holds at least one entry; with no
 * selection every scroll change is ignored.
 */
package com.app.contacts;

import android.widget.AbsListView;

final class SimScrollListener implements AbsListView.OnScrollListener {

    private SIMContactsActivity activity;

    SimScrollListener(SIMContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.selectedItems != null && !activity.selectedItems.isEmpty()) {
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
