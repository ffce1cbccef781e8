package com.app.contacts;

import android.content.DialogInterface;

final class ToggleDialogClickListener implements DialogInterface.OnClickListener {
  private ImportClickListener controller;

  ToggleDialogClickListener(final ImportClickListener controller) {
    this.controller = controller;
  }

  /**
   * The button runs one of two actions, chosen by searchMode when clicked, not when the
   * dialog was built.
   */
  public final void onClick(DialogInterface dialog, int which) {
    if (this.controller.activity.searchMode) {
      this.controller.activity.startSearchImport();
    } else {
      this.controller.activity.startSelectedImport();
    }
  }
}
