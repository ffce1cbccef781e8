/*
 * Asks for confirmation before importing every SIM contact to the phone. The confirm button runs
 * ToggleDialogClickListener and the cancel button runs DialogCancelListener, each built from this
 * listener.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.view.View;

final class ImportClickListener implements View.OnClickListener
{
  final SIMContactsActivity activity;
  
  ImportClickListener(SIMContactsActivity context)
  {
    this.activity = context;
  }
  
  public final void onClick(View v)
  {
    new AlertDialog.Builder(this.activity).setTitle("导入手机").setMessage("是否将sim卡中所有联系人导入到手机中").setPositiveButton("确定", new ToggleDialogClickListener(this)).setNegativeButton("取消", new DialogCancelListener(this)).show();
  }
}
