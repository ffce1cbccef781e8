/*
 * Animation loop for PagedView: it reposts itself on the view's handler while the scroller is
 * running, then passes the target page to onScrollFinished once the scroller stops.
 */
package com.galvovel.contacts.ui;

import android.widget.Scroller;

/**
 * Steps the view's scroller and scrolls the view until the scroller finishes.
 */
final class ScrollRunnable implements Runnable {
    private PagedView pagedView;
    private final int DELAYMILLSECONDS = 16;
    
    ScrollRunnable(PagedView view){
        pagedView = view;
    }
    
    public final void run() {
        Scroller scroller = pagedView.scroller;
        if (!scroller.isFinished()) {
            scroller.computeScrollOffset();
            pagedView.setScrollPosition(scroller.getCurrX());
            // Reposting every 16 ms gives about 60 scroll steps per second.
            pagedView.handler.postDelayed(this, DELAYMILLSECONDS);
        } else {
            pagedView.onScrollFinished(pagedView.targetPage);
        }
    }
}
