/*
 * Dialog click handler whose onClick takes no action, whichever button is pressed.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class GroupNoOpClickListener implements DialogInterface.OnClickListener {
  private ContactsGroup group;

  GroupNoOpClickListener(final ContactsGroup group) {
    this.group = group;
  }

  public final void onClick(DialogInterface dialoginterface, int i) {
  }
}
