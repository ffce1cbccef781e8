package com.app.contacts;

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
    // -3 hides the ruler but keeps its space; -2 shows it. Other values are ignored.
    switch (position)
    {
      case -3: 
        this.activity.ruler.setVisibility(4);
        break;
      case -2: 
        this.activity.ruler.setVisibility(0);
        break;
    }
  }
}
