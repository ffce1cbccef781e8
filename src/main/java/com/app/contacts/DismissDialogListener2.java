package com.app.contacts;

import android.content.DialogInterface;

/**
 * Does nothing; the dialog button closes the dialog by itself.
 */
final class DismissDialogListener2 implements DialogInterface.OnClickListener
{
  private SettingAdressBookActivity activity;
  
  DismissDialogListener2(SettingAdressBookActivity context)
  {
    this.activity = context;
  }
  
  public final void onClick(DialogInterface dialog, int which) {}
}
