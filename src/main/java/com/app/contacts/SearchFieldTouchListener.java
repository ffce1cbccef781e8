/*
 * Same handler as the search-bar one and shares its resumeFlag, so touches on either view
 * alternate the flag and hide the keyboard every other event.
 */
package com.app.contacts;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchFieldTouchListener implements View.OnTouchListener {
  private ContactsListActivity activity;

  SearchFieldTouchListener(final ContactsListActivity activity) {
    this.activity = activity;
  }

  public final boolean onTouch(View view, MotionEvent motionevent) {
    if (!activity.resumeFlag) {
      ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
              .hideSoftInputFromWindow(activity.contactsListView.getWindowToken(), 0);
    }
    activity.resumeFlag = !activity.resumeFlag;
    // Returning false lets the field still take focus and handle the touch itself.
    return false;
  }
}
