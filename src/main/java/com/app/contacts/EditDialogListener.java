/*
 * Button listener for EditContactsActivity's dialog whose onClick has an empty body, so a press
 * runs none of its own code.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class EditDialogListener implements DialogInterface.OnClickListener
{
  private EditContactsActivity activity;
  
  EditDialogListener(EditContactsActivity context)
  {
    this.activity = context;
  }
  
  public final void onClick(DialogInterface dialog, int which) {}
}
