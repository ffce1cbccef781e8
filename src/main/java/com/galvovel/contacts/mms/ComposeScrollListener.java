/*
 * Controls the compose screen's message list while it scrolls. The scroll state is saved on the
 * activity. Thumbnail loading stops while the list moves and restarts when it goes idle. In
 * selection mode, the forward and delete buttons slide out during the scroll and slide back in
 * when it stops.
 */
package com.galvovel.contacts.mms;

import android.widget.AbsListView;

import com.galvovel.contacts.ui.SlideAnimations;

/**
 * 文本信模块的滚动监听，
 */
final class ComposeScrollListener implements AbsListView.OnScrollListener {
    
    private ComposeMessageActivity activity;
    
    ComposeScrollListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        ComposeMessageActivity act = activity;
        act.scrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            act.loadThumbnails();
            act.scrolling = false;
            if (act.selectionMode) {
                act.forwardButton
                        .startAnimation(SlideAnimations.slideInFromLeft);
                act.deleteButton
                        .startAnimation(SlideAnimations.slideInFromRight);
            }
        } else {
            act.stopThumbnailLoading();
            // A touch scroll followed by a fling reports two non-idle states. The scrolling flag
            // lets the slide-out run only once per scroll and is cleared again when the list goes
            // idle.
            if (!act.scrolling) {
                act.scrolling = true;
                if (act.selectionMode) {
                    act.forwardButton
                            .startAnimation(SlideAnimations.slideOutToLeft);
                    act.deleteButton
                            .startAnimation(SlideAnimations.slideOutToRight);
                }
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
