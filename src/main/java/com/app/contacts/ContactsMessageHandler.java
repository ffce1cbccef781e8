/*
 * Turns background results into UI changes, chosen by msg.what. Message 0 follows a finished load,
 * 4 reports a failed load, 5 to 7 drive the import progress dialog, and 8 and 9 finish deletions
 * from the search results and from the full list. The needsRefresh flag is shared with the import
 * tasks. Message 5 clears it, and while it is set, progress messages dismiss the dialog instead of
 * advancing it.
 */
package com.app.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.adapter.SimContactsAdapter;
import com.talbenia.contact.model.ContactSnapshot;

import java.util.ArrayList;
import java.util.List;

final class ContactsMessageHandler extends Handler
{
  private SIMContactsActivity activity;
  
  ContactsMessageHandler(SIMContactsActivity context)
  {
    this.activity = context;
  }
  
  public final void handleMessage(Message msg)
  {
    // After a load a fresh adapter is bound over the shared contacts list, and search and import
    // modes are reset. loadSimContacts runs only when that list is non-empty.
    if (msg.what == 0)
    {
      this.activity.searchMode = false;
      this.activity.contactAdapter = new SimContactsAdapter(this.activity, SIMContactsActivity.contacts);
      this.activity.simListView.setAdapter(this.activity.contactAdapter);
      this.activity.progressBar.setVisibility(View.INVISIBLE);
      this.activity.searchEdit.setText("");
      this.activity.searchEdit.setHint("共有" + this.activity.contactCount + "个联系人");
      this.activity.importMode = false;
      if ((SIMContactsActivity.contacts != null) && (SIMContactsActivity.contacts.size() > 0)) {
        this.activity.loadSimContacts();
      }
      this.activity.searchListView.setVisibility(View.GONE);
      this.activity.simListView.setVisibility(View.VISIBLE);
    }
    else if (msg.what == 4)
    {
      this.activity.progressBar.setVisibility(View.INVISIBLE);
      Toast.makeText(this.activity, "获取数据失败", Toast.LENGTH_SHORT).show();
    }
    else if (msg.what == 5)
    {
      // The bar's maximum comes from the "max" key. Style 1 is ProgressDialog's horizontal bar,
      // which setMax and setProgress need in order to show a count.
      int max = msg.getData().getInt("max");
      this.activity.needsRefresh = false;
      this.activity.importProgressDialog.setProgressStyle(1);
      this.activity.importProgressDialog.setMax(max);
      this.activity.importProgressDialog.setTitle("sim卡联系人导入到手机");
      this.activity.importProgressDialog.setProgress(0);
      this.activity.importProgressDialog.show();
    }
    else if (msg.what == 6)
    {
      if (this.activity.needsRefresh)
      {
        this.activity.importProgressDialog.dismiss();
      }
      else
      {
        // The current count comes from the "process" key.
        int row = msg.getData().getInt("process");
        this.activity.importProgressDialog.setProgress(row);
      }
    }
    else
    {
      if (msg.what == 7)
      {
        // Only the selection of the mode in use is cleared, search results or full list, before
        // the dialog closes.
        int count = msg.getData().getInt("count");
        Toast.makeText(this.activity, count + "个联系人导入成功", Toast.LENGTH_SHORT).show();
        if (this.activity.searchMode)
        {
          this.activity.selectedSearchItems.clear();
          this.activity.searchResultAdapter.notifyDataSetChanged();
        }
        else
        {
          this.activity.selectedItems.clear();
          this.activity.contactAdapter.notifyDataSetChanged();
        }
        this.activity.importProgressDialog.dismiss();
        return;
      }
      if (msg.what == 8)
      {
        // msg.obj must hold the list of contacts deleted from the search results. Those contacts
        // are removed from the displayed results first and then from the full list.
        int failCount = msg.getData().getInt("failCount");
        if (failCount > 0) {
          Toast.makeText(this.activity, failCount + "个联系人删除失败", Toast.LENGTH_SHORT).show();
        }
        this.activity.deleteProgressDialog.dismiss();
        List<ContactSnapshot> toDeleteList = (List)msg.obj;
        this.activity.displayedContacts.removeAll(toDeleteList);
        this.activity.selectedSearchItems.clear();
        this.activity.searchResultAdapter.notifyDataSetChanged();
        // Find the matching entries in the full contact list by id
        List<ContactSnapshot> removeList = new ArrayList();
        for (ContactSnapshot contact : toDeleteList) {
          for (ContactSnapshot c : SIMContactsActivity.contacts) {
            if (contact.getVersion() == c.getVersion()) {
              removeList.add(c);
            }
          }
        }
        SIMContactsActivity.contacts.removeAll(removeList);
        this.activity.refreshContactList();
      }
      else if (msg.what == 9)
      {
        int failCount = msg.getData().getInt("failCount");
        if (failCount > 0) {
          Toast.makeText(this.activity, failCount + "个联系人删除失败", Toast.LENGTH_SHORT).show();
        }
        // Failed deletions stay in the count. For example, 50 contacts with 5 selected and 2
        // failures gives 50 - 5 + 2 = 47.
        this.activity.contactCount = (this.activity.contactCount - this.activity.selectedItems.size() + failCount);
        this.activity.selectedItems.clear();
        this.activity.deleteProgressDialog.dismiss();
        this.activity.refreshContactList();
      }
    }
  }
}
