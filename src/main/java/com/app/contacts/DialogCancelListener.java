/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button was pressed.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
  private ImportClickListener controller;

  DialogCancelListener(final ImportClickListener controller) {
    this.controller = controller;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
