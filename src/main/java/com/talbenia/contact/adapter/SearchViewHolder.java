/*
 * Caches the name and phone text views and the message-button layout of one SearchAdapter row,
 * with its adapter.
 */
package com.talbenia.contact.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class SearchViewHolder {
    TextView nameText;
    TextView phoneText;
    LinearLayout msgLayout;

    private SearchAdapter owner;
    
    SearchViewHolder(SearchAdapter owner) {
        this.owner = owner;
    }
}
