/*
 * Opens NewSimCardContactsActivity with the shown contact's name and phone, using request code 100
 * so the activity's onActivityResult can tell this result apart.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;

final class SimContactEditClickListener implements View.OnClickListener
{
    private SimContactsInfoActivity activity;

    SimContactEditClickListener(SimContactsInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(activity, NewSimCardContactsActivity.class);
        intent.putExtra("name", activity.contactName);
        intent.putExtra("phone", activity.contactPhone);
        activity.startActivityForResult(intent, 100);
    }
}
