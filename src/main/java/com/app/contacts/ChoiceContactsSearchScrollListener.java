/*
 * Keeps ChoiceContactsActivity in step with its list's scroll state. Image loading stops on any
 * non-idle state and restarts on idle. In group mode 1, the confirm and cancel buttons slide out
 * when scrolling starts and slide back when it stops. The activity's searchActive field records
 * whether the buttons are currently out.
 */
package com.app.contacts;

import android.widget.AbsListView;

import com.galvovel.contacts.ui.SlideAnimations;

final class ChoiceContactsSearchScrollListener implements AbsListView.OnScrollListener {
    private ChoiceContactsActivity activity;

    ChoiceContactsSearchScrollListener(ChoiceContactsActivity activiy) {
        this.activity = activiy;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        this.activity.scrollState = scrollState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.activity.loadAllImages();
            if (this.activity.groupMode == 1) {
                this.activity.confirmButton.startAnimation(SlideAnimations.slideInFromLeft);
                this.activity.cancelButton.startAnimation(SlideAnimations.slideInFromRight);
                // Clearing the flag lets the next scroll slide the buttons out again.
                this.activity.searchActive = false;
                return;
            }
            return;
        }
        this.activity.stopImageLoading();
        // The flag makes the slide-out run once per gesture, even when the state moves from touch
        // scrolling to fling.
        if (this.activity.groupMode == 1 && !this.activity.searchActive) {
            this.activity.searchActive = true;
            this.activity.confirmButton.startAnimation(SlideAnimations.slideOutToLeft);
            this.activity.cancelButton.startAnimation(SlideAnimations.slideOutToRight);
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
