/*
 * Dialog button handler that dismisses the dialog, whichever button was pressed, without
 * triggering its cancel path.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
  private BackupProgressHandler holder;

  DialogDismissListener(final BackupProgressHandler holder) {
    this.holder = holder;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
