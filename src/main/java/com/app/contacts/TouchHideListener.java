/*
 * Hides the keyboard through SIMContactsActivity on every touch. It returns false, so the touched
 * view still processes the event normally.
 */
package com.app.contacts;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideListener implements View.OnTouchListener
{
  private SIMContactsActivity activity;
  
  TouchHideListener(SIMContactsActivity context)
  {
    this.activity = context;
  }
  
  public final boolean onTouch(View v, MotionEvent event)
  {
    this.activity.hideKeyboard();
    return false;
  }
}
