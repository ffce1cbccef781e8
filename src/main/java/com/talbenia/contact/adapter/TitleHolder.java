/*
 * Keeps the title, icon and badge views of one row, along with the SkinPackageAdapter it was
 * created for.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TitleHolder {
    
    /** 宿主适配器 */
    private SkinPackageAdapter adapter = null;
    
    TextView title;
    ImageView icon;
    ImageView badge;
    
    /** 构造函数 */
    TitleHolder(SkinPackageAdapter adapter) {
        this.adapter = adapter;
    }
}
