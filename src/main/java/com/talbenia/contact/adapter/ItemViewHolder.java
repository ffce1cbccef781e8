/*
 * Holds an icon and two text views for one BlackNumberAdapter row, plus that adapter; the private
 * constructor's byte argument is ignored.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	ImageView icon;
	TextView subText;
	TextView titleText;
    private BlackNumberAdapter  owner;
    
    ItemViewHolder(BlackNumberAdapter  adapter){
        this(adapter, (byte)0);
    }
    
    private ItemViewHolder(BlackNumberAdapter  adapter, byte  marker){
        
        this.owner = adapter;
    }
}
