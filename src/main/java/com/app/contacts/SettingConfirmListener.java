/*
 * On a button press, asks SettingAdressBookActivity to refresh its show-where text through
 * updateShowWhereText. The listener changes no state itself.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class SettingConfirmListener implements DialogInterface.OnClickListener
{
  private SettingAdressBookActivity activity;
  
  SettingConfirmListener(SettingAdressBookActivity context)
  {
    this.activity = context;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.updateShowWhereText();
  }
}
