/*
 * Caches one group row's avatar, selection mark and name views in that row's tag.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 *
 * <p>分组联系人条目视图封装类</p>
 */
final class GroupItemHolder {
    public ImageView headView;  //联系人头像图片控件
    public ImageView selectView;    //复选框勾选标记控件
    public TextView nameText;   //联系人名称控件     
}
