package com.app.contacts;

import android.view.View;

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
        this.activity.ruler.setVisibility(View.INVISIBLE);
        break;
      case -2: 
        this.activity.ruler.setVisibility(View.VISIBLE);
        break;
    }
  }
}
