/*
 * Imports the selected SIM contacts into the phone and then reports the number of successes with
 * message 7 under "count". needsRefresh is checked before and after each import. If it is set, the
 * dialog is dismissed and the task returns without sending message 7.
 */
package com.app.contacts;

import android.os.Message;

import com.talbenia.contact.model.ContactSnapshot;
import com.talbenia.contact.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ImportProgressTask implements Runnable
{
  private SIMContactsActivity activity;
  
  ImportProgressTask(SIMContactsActivity activity)
  {
    this.activity = activity;
  }
  
  public final void run()
  {
    // Working on a copy keeps the indices fixed even if the shared static list is replaced or
    // changed during the import.
    List<ContactSnapshot> tempList = new ArrayList();
    tempList.addAll(SIMContactsActivity.contacts);
    int count = 0;
    for (Map.Entry<Integer, Boolean> entry : this.activity.selectedItems.entrySet())
    {
      Integer position = entry.getKey();
      boolean selected = entry.getValue().booleanValue();
      if (selected)
      {
        if (this.activity.needsRefresh)
        {
          this.activity.importProgressDialog.dismiss();
          return;
        }
        // Keys are list positions shifted by the header row, so key 1 maps to index 0.
        ContactSnapshot simContact = tempList.get(position.intValue() - 1);
        if (ContactUtils.importContact(this.activity, simContact.getAccountName(), simContact.getAccountType()))
        {
          count++;
          if (this.activity.needsRefresh)
          {
            this.activity.importProgressDialog.dismiss();
            return;
          }
          // Progress counts successful imports only, so a failed import neither adds to the count
          // nor moves the bar.
          this.activity.importProgressDialog.setProgress(count);
        }
      }
    }
    Message msg = new Message();
    msg.what = 7;
    msg.getData().putInt("count", count);
    this.activity.handler.sendMessage(msg);
  }
}
