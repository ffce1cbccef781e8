/*
 * Hides SIMContactsActivity's ruler while KeyboardLayout reports the keyboard as shown and shows
 * it again once it is hidden. Any other position value leaves the ruler unchanged. INVISIBLE keeps
 * the ruler's space in the layout, so the list does not shift.
 */
package com.app.contacts;

import android.view.View;

import com.galvovel.contacts.ui.KeyboardLayout;
import com.galvovel.contacts.ui.PositionListener;

final class ScrollVisibilityListener implements PositionListener
{
  private SIMContactsActivity activity;
  
  ScrollVisibilityListener(SIMContactsActivity context)
  {
    this.activity = context;
  }
  
  public final void onPositionSelected(int position)
  {
    switch (position)
    {
      case KeyboardLayout.KEYBOARD_SHOWN: 
        this.activity.ruler.setVisibility(View.INVISIBLE);
        break;
      case KeyboardLayout.KEYBOARD_HIDDEN: 
        this.activity.ruler.setVisibility(View.VISIBLE);
        break;
    }
  }
}
