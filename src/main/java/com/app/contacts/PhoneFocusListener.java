/*
 * When the field for row index gains focus, scrolls the quick-dial list to that row and stores
 * index + 1 in requestNumber; losing focus changes nothing.
 */
package com.app.contacts;

import android.view.View;

final class PhoneFocusListener implements View.OnFocusChangeListener {
    private QuickDialAdapter owner;
    private final int index;

    PhoneFocusListener(QuickDialAdapter quickDialAdapter, int index) {
        owner = quickDialAdapter;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.activity.listView.setSelection(index);
            owner.activity.requestNumber = index + 1;
        }
    }
}
