/*
 * Records the choice made in SettingAdressBookActivity's dialog. Item 0 sets showWhere to
 * "taskbar", item 1 sets it to "desk", and any other index leaves it unchanged.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class DisplayTargetListener implements DialogInterface.OnClickListener
{
  private SettingAdressBookActivity activity;
  
  DisplayTargetListener(SettingAdressBookActivity context)
  {
    this.activity = context;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    if (which == 0) {
      activity.showWhere = "taskbar";
    } else if (which == 1) {
      activity.showWhere = "desk";
    }
  }
}
