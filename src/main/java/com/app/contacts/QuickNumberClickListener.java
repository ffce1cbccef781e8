/*
 * Opens ChoiceContactsActivity with come_from 0 and the clicked view's tag as quick_number, for a
 * result under request code 1; the tag must hold an Integer or the cast fails.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;

final class QuickNumberClickListener implements View.OnClickListener {

    private QuickDialAdapter owner;

    QuickNumberClickListener(QuickDialAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View viewAdd) {
        Intent intent = new Intent(owner.activity, ChoiceContactsActivity.class);
        intent.putExtra("quick_number", (Integer) viewAdd.getTag());
        intent.putExtra("come_from", 0);
        owner.activity.startActivityForResult(intent, 1);
    }
}
