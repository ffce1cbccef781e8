/*
 * Caches the child views of one conversation list row, so ConversationListAdapter looks them up
 * once when a row is inflated and reuses them when the row is recycled.
 */
package com.talbenia.contact.mms.messageview;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * @describe 视图辅助器
 */
final class ViewHolder {
    // 联系人头像
    ImageView photo;
    // 联系人名称
    TextView name;
    // 消息详细
    TextView snippet;
    // 时间
    TextView date;
    // 未读数量
    TextView unreadCount;
    // 当前容器
    private ConversationListAdapter adapter;
    // 选择条目
    CheckBox checkBox;

    ViewHolder(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

}
