/*
 * Lets the user drag a floating view by touch. Each move shifts the activity's shared static
 * layout params and reapplies them through the window manager.
 */
package com.app.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

final class AddressLocationDragListener implements View.OnTouchListener {
  private AddressLocationActivity activity;

  AddressLocationDragListener(final AddressLocationActivity activity) {
    this.activity = activity;
  }

  public final boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        activity.startX = (int) event.getRawX();
        activity.startY = (int) event.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        // Deltas come from raw screen coordinates. For example, a press at x=100 followed by a
        // move to x=130 shifts params.x by 30.
        int i = (int) event.getRawX() - activity.startX;
        int j = (int) event.getRawY() - activity.startY;
        WindowManager.LayoutParams params = AddressLocationActivity.layoutParams;
        params.y += j;
        params.x += i;
        activity.windowManager.updateViewLayout(activity.floatView,
                AddressLocationActivity.layoutParams);
        // Resetting the start point keeps the next move's delta relative to this event rather than
        // to the original press.
        activity.startX = (int) event.getRawX();
        activity.startY = (int) event.getRawY();
        break;
    }
    return true;
  }
}
