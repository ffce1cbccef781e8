/*
 * Holds one list row's title, flag and icon views; the constructor keeps the owning SkinAdapter
 * and leaves each view null until it is assigned.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表条目视图控件
 */
final class ContactHolder {
    TextView titleText;             //标题控件
    ImageView flagView, iconView;   //标记头像控件
    private SkinAdapter owner;      //皮肤适配器对象
    ContactHolder(SkinAdapter owner) {
        this.owner = owner;
        titleText = null;
        flagView = null;
        iconView = null;
    }
}
