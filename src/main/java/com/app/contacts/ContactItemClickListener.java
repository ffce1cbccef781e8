/*
 * Handles taps on the SIM contact list in one of two modes. In batch mode a tap toggles the row's
 * entry in the activity's selectedItems map and refreshes the adapter. The bottom bar is made
 * visible, slides in when a selection starts and slides out when the last one is cleared. Outside
 * batch mode a tap opens SimContactsInfoActivity for that contact and expects a result with
 * request code 2001.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvovel.contacts.ui.SlideAnimations;
import com.talbenia.contact.model.ContactSnapshot;

final class ContactItemClickListener implements AdapterView.OnItemClickListener
{
  private SIMContactsActivity activity;
  
  ContactItemClickListener(SIMContactsActivity context)
  {
    this.activity = context;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (this.activity.batchMode)
    {
      if (this.activity.bottomBar.getVisibility() != View.VISIBLE) {
        this.activity.bottomBar.setVisibility(View.VISIBLE);
      }
      // This check runs before the toggle, so the bar slides in only when the map was empty before
      // this tap.
      if ((this.activity.selectedItems == null) || (this.activity.selectedItems.size() == 0)) {
        this.activity.bottomBar.startAnimation(SlideAnimations.slideInFromLeft);
      }
      // A missing key means the row is unselected, so the tap selects it. An existing key ends up
      // removed, so the map holds only rows that are currently selected.
      if (this.activity.selectedItems.get(position) == null)
      {
        this.activity.selectedItems.put(position, Boolean.valueOf(true));
      }
      else
      {
        this.activity.selectedItems.put(position, Boolean.valueOf(!this.activity.selectedItems.get(position).booleanValue()));
        this.activity.selectedItems.remove(Integer.valueOf(position));
      }
      this.activity.contactAdapter.notifyDataSetChanged();
      // This check runs after the toggle. For example, deselecting the only selected row leaves
      // the size at 0 and slides the bar out.
      if ((this.activity.selectedItems == null) || (this.activity.selectedItems.size() == 0)) {
        this.activity.bottomBar.startAnimation(SlideAnimations.slideOutToLeft);
      }
    }
    else
    {
      // The list has a header row, so list positions are shifted by one
      if (position < 1) {
        return;
      }
      // For example, list position 3 maps to index 2 of the shared contacts list.
      ContactSnapshot contact = SIMContactsActivity.contacts.get(position - 1);
      Intent intent = new Intent(this.activity, SimContactsInfoActivity.class);
      // The extras are filled as follows: "name" from getAccountName, "phone" from getAccountType
      // and "id" from getVersion.
      intent.putExtra("name", contact.getAccountName());
      intent.putExtra("phone", contact.getAccountType());
      intent.putExtra("id", contact.getVersion());
      this.activity.startActivityForResult(intent, 2001);
    }
  }
}
