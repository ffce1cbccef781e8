/*
 * Runnable that calls the activity's loadContacts on whatever thread runs it.
 */
package com.app.contacts;

final class ChoiceContactsRefreshTask implements Runnable {
    private ChoiceContactsActivity activity;

    ChoiceContactsRefreshTask(ChoiceContactsActivity activiy) {
        this.activity = activiy;
    }

    public final void run() {
        this.activity.loadContacts();
    }
}
