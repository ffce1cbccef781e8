/*
 * Flips the activity's resumeFlag on every touch event and hides the soft keyboard when the flag
 * was false before the flip.
 */
package com.app.contacts;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchBarTouchListener implements View.OnTouchListener {
  private ContactsListActivity activity;

  SearchBarTouchListener(final ContactsListActivity activity) {
    this.activity = activity;
  }

  public final boolean onTouch(View view, MotionEvent motionevent) {
    if (!activity.resumeFlag) {
      ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
              .hideSoftInputFromWindow(activity.contactsListView.getWindowToken(), 0);
    }
    activity.resumeFlag = !activity.resumeFlag;
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
