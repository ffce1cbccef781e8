/*
 * Long-pressing an image in a message row asks the compose activity to show the options for that
 * row's position, and returns true so the long press counts as handled.
 */
package com.talbenia.contact.mms.messageview;

import android.view.View;

/**
 * 
 * @describe 图像长按
 */
final class ImageLongClickListener implements View.OnLongClickListener {
    // 消息列表
    private MessageListAdapter adapter;
    // 长按位置
    private final int position;

    /**
     * 构造
     * @param adapter
     * @param position
     */
    ImageLongClickListener(MessageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.activity.showMessageOptions(position);
        return true;
    }
}
