/*
 * Observes the PagedView's adapter and rebuilds the view whenever the data changes, while
 * invalidation is ignored.
 */
package com.galvovel.contacts.ui;

import android.database.DataSetObserver;

/**
 * Re-applies the adapter on data changes while keeping the current page.
 */
final class PagedDataObserver extends DataSetObserver {
    private PagedView pagedView;
    
    PagedDataObserver(PagedView view){
        pagedView = view;
    }
    
    public final void onInvalidated() {
    }
    
    public final void onChanged() {
        // The page is saved before setAdapter and written back after it, then the scroll jumps to
        // that page's position so the view stays on the same page.
        int n = pagedView.currentPage;
        pagedView.setAdapter(pagedView.adapter);
        pagedView.currentPage = n;
        pagedView.setScrollPosition(pagedView.getPagePosition(n));
    }
}
