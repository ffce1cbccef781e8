/*
 * Imports the selected search results into the phone and reports the number of successes with
 * message 7 under "count", as the full-list import does. needsRefresh is checked before and after
 * each import. If it is set, the dialog is dismissed and the task returns without sending message
 * 7.
 */
package com.app.contacts;

import android.os.Message;

import com.talbenia.contact.model.ContactSnapshot;
import com.talbenia.contact.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SelectedImportTask implements Runnable
{
  private SIMContactsActivity activity;
  
  SelectedImportTask(SIMContactsActivity context)
  {
    this.activity = context;
  }
  
  public final void run()
  {
    List<ContactSnapshot> tempList = new ArrayList();
    // Work on a copy so changes to the shown results during import cannot shift positions.
    tempList.addAll(this.activity.displayedContacts);
    int importCount = 0;
    for (Map.Entry<Integer, Boolean> entry : this.activity.selectedSearchItems.entrySet())
    {
      Integer oldPos = entry.getKey();
      boolean selected = entry.getValue().booleanValue();
      // Only entries mapped to true are imported; entries mapped to false are skipped.
      if ((selected) && (selected))
      {
        if (this.activity.needsRefresh)
        {
          this.activity.importProgressDialog.dismiss();
          return;
        }
        // Keys are header-shifted positions into the search results.
        ContactSnapshot simContact = tempList.get(oldPos.intValue() - 1);
        // A failed import is skipped without being counted, so the reported count can be lower
        // than the number of selected entries.
        if (ContactUtils.importContact(this.activity, simContact.getAccountName(), simContact.getAccountType()))
        {
          importCount++;
          if (this.activity.needsRefresh)
          {
            this.activity.importProgressDialog.dismiss();
            return;
          }
          this.activity.importProgressDialog.setProgress(importCount);
        }
      }
    }
    Message msg = new Message();
    msg.what = 7;
    msg.getData().putInt("count", importCount);
    this.activity.handler.sendMessage(msg);
  }
}
