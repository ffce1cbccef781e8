/*
 * Hides the keyboard through SIMContactsActivity on every touch. It returns false, so the touched
 * view still receives and handles the event.
 */
package com.app.contacts;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener
{
  private SIMContactsActivity activity;
  
  TouchDismissListener(SIMContactsActivity context)
  {
    this.activity = context;
  }
  
  public final boolean onTouch(View v, MotionEvent event)
  {
    this.activity.hideKeyboard();
    return false;
  }
}
