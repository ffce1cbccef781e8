/*
 * Slides the activity's add-number button out when its list starts scrolling and back in when
 * scrolling stops. The shared barHidden flag on BlackNumberSettingActivity makes the slide-out
 * play once per scroll, not again when the state moves from touch scrolling to fling.
 */
package com.app.contacts;

import android.widget.AbsListView;

final class BlackNumberScrollListener implements AbsListView.OnScrollListener {

    private BlackNumberSettingActivity activity;

    BlackNumberScrollListener(BlackNumberSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.addNumberButton.startAnimation(com.galvovel.contacts.ui.SlideAnimations.slideInFromRight);
            activity.barHidden = false;
        } else if (!activity.barHidden) {
            activity.addNumberButton.startAnimation(com.galvovel.contacts.ui.SlideAnimations.slideOutToRight);
            activity.barHidden = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
