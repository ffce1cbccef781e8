/*
 * Hides the soft keyboard on any touch, using the search list's window token, and returns false so
 * the touch still reaches the view's own handling such as scrolling or item clicks.
 */
package com.app.contacts;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {

    private SIMContactsActivity activity;

    HideKeyboardTouchListener(SIMContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.searchListView.getWindowToken(), 0);
        return false;
    }
}
