/*
 * Controls which group of LifeNumberActivity's list is expanded when a group is tapped. Tapping
 * the selected group toggles it. Tapping another group collapses the previously selected group and
 * expands the tapped one. selectedPosition starts at -1 for no selection and always becomes the
 * tapped group, which the list then moves to. Returning true stops the list's default expand
 * handling, so this listener alone decides the state.
 */
package com.app.contacts;

import android.view.View;
import android.widget.ExpandableListView;

final class LifeGroupClickListener implements ExpandableListView.OnGroupClickListener
{
  private LifeNumberActivity activity;
  
  LifeGroupClickListener(LifeNumberActivity context)
  {
    this.activity = context;
  }
  
  public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
  {
    if ((this.activity.selectedPosition != -1) && (this.activity.selectedPosition == groupPosition))
    {
      if (this.activity.listView.isGroupExpanded(groupPosition)) {
        this.activity.listView.collapseGroup(groupPosition);
      } else {
        this.activity.listView.expandGroup(groupPosition);
      }
    }
    else if ((this.activity.selectedPosition != -1) && (this.activity.selectedPosition != groupPosition))
    {
      this.activity.listView.collapseGroup(this.activity.selectedPosition);
      this.activity.listView.expandGroup(groupPosition);
    }
    else if (this.activity.selectedPosition == -1)
    {
      this.activity.listView.expandGroup(groupPosition);
    }
    this.activity.selectedPosition = groupPosition;
    this.activity.listView.setSelectedGroup(this.activity.selectedPosition);
    return true;
  }
}
