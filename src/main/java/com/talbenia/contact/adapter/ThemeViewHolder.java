/*
 * Holds the seven views of one CallRecordAdapter row, two images and five text views, along with
 * the adapter that created it.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ThemeViewHolder {
    ImageView previewView;
    TextView sizeText;
    TextView nameText;
    ImageView thumbView;
    TextView dateText;
    TextView statusText;
    TextView checkText;

    private CallRecordAdapter owner;

    ThemeViewHolder(CallRecordAdapter adapter) {
    	this.owner = adapter;
    }
}
