/*
 * Reacts to scroll state changes in the conversation list. When idle, it loads the images queued
 * in selectedIds, clears the refreshing flag, and slides the delete button (batch mode) or the
 * create button back in. On a fling it cancels image tasks and slides the same button out once. A
 * plain touch scroll changes neither.
 */
package com.galvovel.contacts.mms;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.galvovel.contacts.ui.SlideAnimations;

import java.util.List;

/**
 * 会话界面的滚动监听，
 */
final class ConversationScrollListener implements AbsListView.OnScrollListener {

    private ConversationListActivity activity;

    ConversationScrollListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.lastIndex = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            // Each queued ImageView goes to loadImage. ThumbnailHandler takes a view out of this
            // list once its bitmap has been applied.
            for (ImageView iv : (List<ImageView>) activity.selectedIds)
                activity.loadImage(iv);

            activity.refreshing = false;
            if (activity.batchMode)
                activity.deleteButton.startAnimation(SlideAnimations.slideInFromRight);
            else
                activity.createButton.startAnimation(SlideAnimations.slideInFromRight);

        } else if (scrollState == SCROLL_STATE_FLING) {

            activity.cancelTasks();
            if (!activity.refreshing) {
                activity.refreshing = true;
                if (activity.batchMode)
                    activity.deleteButton.startAnimation(SlideAnimations.slideOutToRight);
                else
                    activity.createButton.startAnimation(SlideAnimations.slideOutToRight);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
