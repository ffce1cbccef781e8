package com.talbenia.contact.mms.messageview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talbenia.contact.mms.model.Part;

/**
 * 
 * @describe 图像点击响应
 */
final class ImagePartClickListener implements View.OnClickListener {
    // 消息列表适配器
    private MessageListAdapter adapter;
    // 部分
    private final Part part;

    ImagePartClickListener(MessageListAdapter adapter, Part part) {
        this.adapter = adapter;
        this.part = part;
    }

    @Override
    public final void onClick(View v) {
        Uri uri = Uri.parse("content://mms/part/" + part.getPartId());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        adapter.activity.startActivity(intent);
    }
}
