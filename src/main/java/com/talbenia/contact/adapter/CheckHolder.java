/*
 * Plain holder for one contact row's checkbox, avatar, name and number views; each view field
 * starts null and is filled in after the row layout is inflated.
 */
package com.talbenia.contact.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 联系人列表条目视图控件
 */
final class CheckHolder {
    CheckBox checkBox;  //复选框
    ImageView iconImage;    //联系人头像
    TextView nameText;  //联系人姓名
    TextView numberText;    //联系人电话号码
    private ChoiceContactsAdapter owner;
    CheckHolder(ChoiceContactsAdapter owener) {
        this.owner = owener;
        checkBox = null;
        iconImage = null;
        nameText = null;
        numberText = null;
    }
}
