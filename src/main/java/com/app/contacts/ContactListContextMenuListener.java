/*
 * Builds the long-press context menu for a contact list row and submits usage logs. Row 0 gets no
 * menu, and list positions map to displayed contacts shifted by one. The header shows the
 * contact's phone field. Dial and message entries appear only when the contact has phones, and one
 * more entry is added for every other row. Afterwards it logs and resets the two list timer
 * preferences, then submits one final log.
 */
package com.app.contacts;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;

final class ContactListContextMenuListener implements View.OnCreateContextMenuListener {
  private ContactsListActivity activity;

  ContactListContextMenuListener(final ContactsListActivity activity) {
    this.activity = activity;
  }

  public final void onCreateContextMenu(ContextMenu contextmenu,
                                        View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
    ContactDetail contact;

    AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo =
            (AdapterView.AdapterContextMenuInfo) contextmenuinfo;
    // Contacts are read at position minus one, so position 0 has no contact behind it.
    if (adaptercontextmenuinfo.position == 0) {
      return;
    }
    // For example, long-pressing position 3 reads displayedContacts index 2.
    contact = activity.displayedContacts.get(adaptercontextmenuinfo.position - 1);
    contextmenu.setHeaderTitle(contact.getPhone());
    if (contact.hasPhones()) {
      contextmenu.add(10, 10, 10, R.string.dial_phone);
      contextmenu.add(11, 11, 11, R.string.send_message);
    }
    contextmenu.add(11, 12, 12,
            R.string.description_minus_button);
    // Log which list timers were running, then reset both
    String charTimer = ContactUtils.getPreference(activity, "charlisttimer", "userlog", "");
    String contactTimer = ContactUtils.getPreference(activity, "contactlisttimer", "userlog", "");
    // A missing preference reads as the empty default, which is not "0", so it counts as a running
    // timer. When both read "0", nothing is logged or reset.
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
    // LOG001 is submitted for every menu opened past row 0, regardless of the timers.
    UserLog.submitLog(activity, UserLog.UserLogEnum.LOG001);
  }
}
