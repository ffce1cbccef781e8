/*
 * Catches the back key on the import progress dialog and asks whether to cancel the import. The
 * confirm and cancel buttons use ConfirmDismissClickListener and EmptyDialogClickListener, both
 * built from this listener.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class ImportCancelKeyListener implements DialogInterface.OnKeyListener
{
  final SIMContactsActivity activity;
  
  ImportCancelKeyListener(SIMContactsActivity context)
  {
    this.activity = context;
  }
  
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    boolean handled = false;
    // Back key asks whether to cancel the running import
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (event.getAction() == KeyEvent.ACTION_DOWN)
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("是否取消导入？").setCancelable(false).setPositiveButton("确定", new ConfirmDismissClickListener(this)).setNegativeButton("取消", new EmptyDialogClickListener(this)).show();
      // Back is consumed on both key down and key up, so the dialog never closes on back by
      // itself. Only key down shows the prompt, so one press opens one prompt.
      handled = true;
    }
    return handled;
  }
}
