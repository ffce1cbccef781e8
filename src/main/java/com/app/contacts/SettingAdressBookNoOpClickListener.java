/*
 * Click handler for a SettingAdressBookActivity dialog whose onClick has an empty body, so a press
 * runs none of its own code.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class SettingAdressBookNoOpClickListener implements DialogInterface.OnClickListener
{
  private SettingAdressBookActivity activity;
  
  SettingAdressBookNoOpClickListener(SettingAdressBookActivity context)
  {
    this.activity = context;
  }
  
  public final void onClick(DialogInterface dialog, int which) {}
}
