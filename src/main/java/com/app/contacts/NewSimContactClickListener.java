/*
 * Opens NewSimCardContactsActivity for a result with request code 2000, distinct from the 2001
 * used when opening a SIM contact's details.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;

final class NewSimContactClickListener implements View.OnClickListener {

    private SIMContactsActivity activity;

    NewSimContactClickListener(SIMContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, NewSimCardContactsActivity.class);
        activity.startActivityForResult(intent, 2000);
    }
}
