/*
 * Reads the SIM contacts into the shared static SIMContactsActivity.contacts and stores their
 * count before sorting them in place. It then builds the grouped view of the contacts and signals
 * the activity's handler with message 0, or with message 4 if anything fails.
 */
package com.app.contacts;

import com.talbenia.contact.util.ContactUtils;

final class ContactLoadTask implements Runnable
{
  private SIMContactsActivity activity;
  
  ContactLoadTask(SIMContactsActivity activity)
  {
    this.activity = activity;
  }
  
  public final void run()
  {
    try
    {
      SIMContactsActivity.contacts = ContactUtils.readSimContacts(this.activity);
      this.activity.contactCount = SIMContactsActivity.contacts.size();
      ContactUtils.sortContacts(SIMContactsActivity.contacts);
      this.activity.groupedContacts = ContactUtils.groupContacts(SIMContactsActivity.contacts);
      this.activity.handler.sendEmptyMessage(0);
    }
    catch (Throwable e)
    {
      // Any Throwable, including errors, becomes message 4, so the handler can hide the progress
      // bar and report the failure.
      e.printStackTrace();
      this.activity.handler.sendEmptyMessage(4);
    }
  }
}
