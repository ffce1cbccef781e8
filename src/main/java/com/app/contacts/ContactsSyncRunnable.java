/*
 * Syncs the given contacts through the loader's activity and reports the result to that activity's
 * handler: message 3 on success, 21 on failure.
 */
package com.app.contacts;

import com.talbenia.contact.util.ContactUtils;

import java.util.List;

final class ContactsSyncRunnable implements Runnable {
  private final List contacts;
  private ClearCallLogListener loader;

  ContactsSyncRunnable(final ClearCallLogListener loader,
                       final List contacts) {
    this.loader = loader;
    this.contacts = contacts;
  }

  public final void run() {
    if (ContactUtils.syncContacts(loader.activity, contacts)) {
      loader.activity.handler.sendEmptyMessage(3);
    } else {
      loader.activity.handler.sendEmptyMessage(21);
    }
  }
}
