/*
 * Handles taps on the main contact list with the same logic as the alternative list, but sets
 * listSource to 0 and passes filteredContacts to onContactSelected in single mode.
 */
package com.app.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class ChoiceContactsItemClickListener
        implements AdapterView.OnItemClickListener {
    private ChoiceContactsActivity activity;

    ChoiceContactsItemClickListener(ChoiceContactsActivity activiy) {
        this.activity = activiy;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int adapterPosition = position - 1;
        this.activity.listSource = 0;
        if (this.activity.groupMode == 0) {
            this.activity.onContactSelected(adapterPosition, this.activity.filteredContacts);
        } else {
            CheckBox cb = (CheckBox) view.findViewById(R.id.choice_contacts_checkbox);
            if (cb.isChecked()) {
                cb.setChecked(false);
                // The argument is an Integer object, not an int, so on a List this removes the
                // matching value rather than the element at that index.
                this.activity.selectedItems.remove(Integer.valueOf(new StringBuilder(String.valueOf(adapterPosition)).toString()));
                return;
            }
            cb.setChecked(true);
            this.activity.selectedItems.add(Integer.valueOf(adapterPosition));
        }
    }
}
