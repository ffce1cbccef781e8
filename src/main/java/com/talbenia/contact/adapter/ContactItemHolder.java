/*
 * Holds the looked-up views of one contact row so ContactListAdapter can rebind a recycled row
 * through its tag instead of calling findViewById again.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactItemHolder {
    TextView name;
    TextView phone;
    ImageView head;
    ImageView celebrate;
    ImageView business;
    TextView groupLabel;
    LinearLayout content;
    
    private ContactListAdapter adapter = null;
    
    ContactItemHolder(ContactListAdapter adapter) {
        this.adapter = adapter;
    }
}
