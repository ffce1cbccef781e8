/*
 * Holds the name, second-line, avatar and badge views of one search row so ContactSearchAdapter
 * can rebind it through the row's tag.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 功能说明: Search List View 缓存
 */
final class SearchItemHolder {
    TextView name;
    TextView other;
    ImageView head;
    ImageView celebrate;
    ImageView business;
    
    private ContactSearchAdapter adapter = null;
    
    SearchItemHolder(ContactSearchAdapter adapter) {
        this.adapter = adapter;
    }
}
