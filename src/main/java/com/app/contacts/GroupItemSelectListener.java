/*
 * Toggles the checked state of a tapped group-member row. The row's image is set to the clicked
 * drawable first and switched to unclicked only when the toggle ends false. The operate controls
 * slide in when nothing was checked before the tap, and slide out when nothing is checked after
 * it.
 */
package com.app.contacts;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galvovel.contacts.ui.SlideAnimations;
import com.talbenia.contact.util.ContactUtils;

final class GroupItemSelectListener implements AdapterView.OnItemClickListener {
  private ContactsGroup group;

  GroupItemSelectListener(final ContactsGroup group) {
    this.group = group;
  }

  public final void onItemClick(AdapterView adapterview, View item, int position, long l) {
    ImageView checkedImage = (ImageView) item.findViewById(R.id.iv_select);
    Context context = ContactUtils.getThemeContext(group.getApplicationContext());
    checkedImage.setImageDrawable(ContactUtils.getThemeDrawable(context, "clicked"));
    // countChecked is read before the toggle, so this fires on the step from zero checked to one.
    if (group.countChecked() == 0) {
      group.operateBar.setVisibility(View.VISIBLE);
      group.deleteButton.startAnimation(SlideAnimations.slideInFromRight);
      group.leftOperate.startAnimation(SlideAnimations.slideInFromLeft);
    }

    // A position missing from the map has never been tapped, so the first tap stores true; later
    // taps flip the stored value.
    if (group.checkedStates.get(position) == null) {
      group.checkedStates.put(position, true);
    } else {
      group.checkedStates.put(position, !group.checkedStates.get(position));
      if (!group.checkedStates.get(position)) {
        checkedImage.setImageDrawable(ContactUtils.getThemeDrawable(context, "unclicked"));
      }
    }
    if (group.countChecked() == 0) {
      group.deleteButton.startAnimation(SlideAnimations.slideOutToRight);
      group.leftOperate.startAnimation(SlideAnimations.slideOutToLeft);
    }
  }
}
