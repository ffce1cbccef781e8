/*
 * Opens the detail screen for a tapped contact row. Row 0 is ignored. For any other row, it first
 * logs and resets the two list timer preferences the same way the context-menu handler does. It
 * then builds an intent on the activity carrying the contact's name as the "id" extra, removes
 * that contact's status key from the tag cache, and starts the detail activity.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;

final class ContactListItemClickListener implements AdapterView.OnItemClickListener {
  private ContactsListActivity activity;

  ContactListItemClickListener(final ContactsListActivity activity) {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
    if (i == 0) {
      return;
    }
    // Log which list timers were running, then reset both
    String charTimer = ContactUtils.getPreference(activity, "charlisttimer", "userlog", "");
    String contactTimer = ContactUtils.getPreference(activity, "contactlisttimer", "userlog", "");
    // An unset preference returns "", which is not "0", so it is treated as a running timer and
    // still triggers a log and a reset.
    if (!contactTimer.equals("0") && charTimer.equals("0")) {
      UserLog.submitLog(activity, UserLog.UserLogEnum.LOG015);
      ContactUtils.putPreference(activity, "contactlisttimer", "0", "userlog");
      ContactUtils.putPreference(activity, "charlisttimer", "0", "userlog");
    } else if (contactTimer.equals("0") && !charTimer.equals("0")) {
      UserLog.submitLog(activity, UserLog.UserLogEnum.LOG017);
      ContactUtils.putPreference(activity, "contactlisttimer", "0", "userlog");
      ContactUtils.putPreference(activity, "charlisttimer", "0", "userlog");
    } else if (!contactTimer.equals("0") && !charTimer.equals("0")) {
      UserLog.submitLog(activity, UserLog.UserLogEnum.LOG019);
      ContactUtils.putPreference(activity, "contactlisttimer", "0", "userlog");
      ContactUtils.putPreference(activity, "charlisttimer", "0", "userlog");
    }
    // Position i maps to index i - 1. For example, a tap on row 1 opens the first displayed
    // contact.
    ContactDetail contact = activity.displayedContacts.get(i - 1);
    activity.intent = new Intent(activity, ContactsInfoActivity.class);
    activity.intent.putExtra("id", contact.getName());
    if (activity.tagCache.get(contact.getStatus()) != null) {
      activity.tagCache.remove(contact.getStatus());
    }
    activity.startActivity(activity.intent);
  }
}
