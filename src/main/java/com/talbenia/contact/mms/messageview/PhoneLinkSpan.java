/*
 * Replaces auto-detected links in message text. A tel: link opens a four-item dialog handled by
 * PhoneActionListener, with options to call, text, save the number as a new contact or add it to
 * an existing one. Any other link is opened with an ACTION_VIEW intent.
 */
package com.talbenia.contact.mms.messageview;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 
 * @describe 电话点击响应
 */
final class PhoneLinkSpan extends ClickableSpan {
    // 消息列表
    final MessageListAdapter adapter;
    // 链接地址
    private String url;

    /**
     * 构造
     * @param adapter
     * @param url
     */
    PhoneLinkSpan(MessageListAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    /**
     * 电话点击响应
     * @param view
     */
    @Override
    public final void onClick(View view) {
        if (url.startsWith("tel:")) {
            // The tel: prefix is stripped and the rest is formatted by PhoneNumberUtils. The
            // dialog shows that formatted string, and the chosen action uses it.
            String phone = PhoneNumberUtils.formatNumber(url.substring("tel:".length()));

            String[] actions = {"呼叫" + phone, "短信" + phone, "将" + phone + "保存至联系人",
                    "将" + phone + "添加到已有联系人"};

            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context).setTitle("选择操作").setItems(actions,
                    new PhoneActionListener(this, phone));
            builder.show();
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // The extra passes this app's package name to a browser that opens the link.
            intent.putExtra("com.android.browser.application_id", adapter.context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            adapter.context.startActivity(intent);
        }
    }
}
