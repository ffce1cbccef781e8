/*
 * Holds one call-log row's icon and three text views for reuse; the constructor stores the owning
 * CallLogInfoAdapter and starts each view reference at null.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 联系人通话记录对应列表视图控件
 */
final class SearchHolder {
    ImageView iconView;     //头像图标控件
    TextView  nameView,     //姓名文本控件
              numberView, //电话号码文本控件
              otherView;     //联系人其他文本控件
    private CallLogInfoAdapter owner;   //通话记录列表适配器
    
    SearchHolder(CallLogInfoAdapter owner) {
        this.owner = owner;
        iconView   = null;
        nameView   = null;
        numberView = null;
        otherView  = null;
    }
}
