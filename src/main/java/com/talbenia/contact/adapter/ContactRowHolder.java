/*
 * Keeps the name, phone, icon and check box views of one row, together with the
 * ChoiceContactsAdapter2 that created it.
 */
package com.talbenia.contact.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactRowHolder {
    
    /** 宿主适配器 */
    private ChoiceContactsAdapter2 adapter = null;
    
    TextView name;
    TextView phone;
    ImageView icon;
    CheckBox check;
    
    /** 构造函数 */
    ContactRowHolder(ChoiceContactsAdapter2 adapter) {
        this.adapter = adapter;
    }
}
