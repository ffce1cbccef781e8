/*
 * Dials the number in a tapped child entry of LifeNumberActivity's expandable list. The group
 * position picks the ContactPayload and the child position picks its item string. The text after
 * the first colon is passed to callNumber.
 */
package com.app.contacts;

import android.view.View;
import android.widget.ExpandableListView;

import com.talbenia.contact.model.ContactPayload;
import com.talbenia.contact.util.ContactUtils;

final class LifeChildClickListener implements ExpandableListView.OnChildClickListener
{
  private LifeNumberActivity activity;
  
  LifeChildClickListener(LifeNumberActivity context)
  {
    this.activity = context;
  }
  
  public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
  {
    ContactPayload lifeContact = (ContactPayload)this.activity.contacts.get(groupPosition);
    String text = (String)lifeContact.items.get(childPosition);
    // Entries are stored as "label:number"
    String[] parts = text.split("\\:");
    ContactUtils.callNumber(this.activity, parts[1]);
    return true;
  }
}
