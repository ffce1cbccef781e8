package com.app.contacts;

import android.content.DialogInterface;

final class ToggleDialogClickListener implements DialogInterface.OnClickListener {
  private ImportClickListener controller;

  ToggleDialogClickListener(final ImportClickListener controller) {
    this.controller = controller;
  }

  /**
   * The button runs one of two actions, chosen by secondaryAction when clicked, not when the
   * dialog was built.
   */
  public final void onClick(DialogInterface dialog, int which) {
    if (this.controller.activity.secondaryAction) {
      this.controller.activity.runSecondaryAction();
    } else {
      this.controller.activity.runPrimaryAction();
    }
  }
}
