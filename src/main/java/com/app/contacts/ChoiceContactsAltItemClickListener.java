/*
 * Handles taps on the alternative contact list: it sets the activity's listSource to 1. In group
 * mode 0 it picks a single contact from pendingItems; otherwise it toggles the tapped row's
 * checkbox and the activity's selectedItems.
 */
package com.app.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class ChoiceContactsAltItemClickListener
        implements AdapterView.OnItemClickListener {
    private ChoiceContactsActivity activity;

    ChoiceContactsAltItemClickListener(ChoiceContactsActivity activiy) {
        this.activity = activiy;
    }
    
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    	this.activity.listSource = 1;
        // The row position is shifted down by one before it is used as an index, so row 1 maps to
        // index 0.
        int adapterPosition = position - 1;
        if (this.activity.groupMode == 0) {
            this.activity.onContactSelected(adapterPosition, this.activity.pendingItems);
            return;
        }
        CheckBox cb = (CheckBox) view.findViewById(R.id.choice_contacts_checkbox);
        if (cb.isChecked()) {
            cb.setChecked(false);
            this.activity.selectedItems.remove(Integer.valueOf(new StringBuilder(String.valueOf(adapterPosition)).toString()));
            return;
        }
        cb.setChecked(true);
        this.activity.selectedItems.add(Integer.valueOf(adapterPosition));
    }
}
